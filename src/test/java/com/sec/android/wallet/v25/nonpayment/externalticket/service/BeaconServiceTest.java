package com.sec.android.wallet.v25.nonpayment.externalticket.service;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WalletCallbackStub;

/** A beacon app binds BeaconService and asks whether a ticket for a beacon is stored (100) or not (200). */
@RunWith(RobolectricTestRunner.class)
public class BeaconServiceTest {

    @Test
    public void checkTicketByAssociateIdOverTheBinder() throws Exception {
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", "T1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
        ContentValues beacon = new ContentValues();
        beacon.put("TKT_ID", "T1");
        beacon.put("BCON_ID", "B-1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(WalletContentProvider.TICKET_BEACON_URI, beacon);

        IBinder binder = Robolectric.buildService(BeaconService.class).create().get().onBind(new Intent());
        List<String> answers = new ArrayList<>();
        WalletCallbackStub callback = new WalletCallbackStub() {
            @Override
            public void onReceiverCheckTicketByAssociateId(int resultCode, String callbackId, String extra) {
                answers.add(resultCode + " " + callbackId + " " + extra);
            }
        };
        call(binder, 1, p -> p.writeStrongBinder(callback));
        call(binder, 3, p -> { p.writeString("B-1"); p.writeString("c1"); p.writeString("x"); });
        call(binder, 3, p -> { p.writeString("B-2"); p.writeString("c2"); p.writeString(null); });
        assertEquals("[100 c1 x, 200 c2 ]", answers.toString());
    }

    interface Args { void write(Parcel p); }

    /** A transaction as the client's proxy writes it. */
    private static void call(IBinder binder, int code, Args args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletService");
        args.write(data);
        binder.transact(code, data, reply, 0);
        reply.readException();
        data.recycle();
        reply.recycle();
    }
}
