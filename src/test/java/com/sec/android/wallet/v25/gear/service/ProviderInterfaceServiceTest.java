package com.sec.android.wallet.v25.gear.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WalletGearCallbackStub;

/** The watch binds the Gear service, registers its callback and asks for the tickets; the answers come from the database. */
@RunWith(RobolectricTestRunner.class)
public class ProviderInterfaceServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void watchGetsTicketListAndDetail() throws Exception {
        ContentValues skin = new ContentValues();
        skin.put("SKIN_ID", "S1");
        skin.put("SKIN_JSON", "{\"S1\":{\"view\":[]}}");
        app.getContentResolver().insert(WalletContentProvider.SKIN_URI, skin);
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", "T1");
        ticket.put("TKT_TYPE", 10);
        ticket.put("TKT_TITLE", "Concert");
        ticket.put("TKT_SVR_STRE_DT", 1700000000000L);
        app.getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
        ContentValues detail = new ContentValues();
        detail.put("TKT_ID", "T1");
        detail.put("SKIN_ID", "S1");
        detail.put("JSON_HEAD", "{}");
        detail.put("JSON_VIEW", "[{\"id\":\"TITLE_LABEL\",\"text\":{\"value\":\"Concert\"}}]");
        app.getContentResolver().insert(WalletContentProvider.TICKET_DETAIL_URI, detail);

        IBinder binder = Robolectric.buildService(ProviderInterfaceService.class).create().get().onBind(new Intent());
        List<Bundle> events = new ArrayList<>();
        WalletGearCallbackStub watch = new WalletGearCallbackStub() {
            @Override
            public void onReceiveEvent(Bundle event) {
                events.add(event);
            }
        };
        call(binder, 1, p -> p.writeStrongBinder(watch));
        Bundle list = new Bundle();
        list.putInt("requestCode", 3);
        call(binder, 3, p -> { p.writeInt(1); list.writeToParcel(p, 0); });
        Bundle one = new Bundle();
        one.putInt("requestCode", 1);
        one.putString("ticketId", "T1");
        call(binder, 3, p -> { p.writeInt(1); one.writeToParcel(p, 0); });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertEquals(0, events.get(0).getInt("resultCode"));
        assertEquals("T1", ((Bundle) events.get(0).getParcelableArray("data")[0]).getString("ticketId"));
        assertEquals(1, events.get(1).getInt("requestCode"));
        assertEquals(0, events.get(1).getInt("resultCode"));
        String shown = ((Bundle) events.get(1).getParcelableArray("data")[0]).getString("ticket");
        assertEquals("Concert", new org.json.JSONObject(shown).getJSONObject("gear").getString("TICKET_TITLE"));
    }

    interface Args { void write(Parcel p); }

    /** A transaction as the watch side's proxy writes it. */
    private static void call(IBinder binder, int code, Args args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletGearService");
        args.write(data);
        data.setDataPosition(0);
        binder.transact(code, data, reply, 0);
        reply.readException();
        data.recycle();
        reply.recycle();
    }
}
