package com.sec.android.wallet.v25.nonpayment.externalticket.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A partner app asks whether its tickets are in the wallet (CHECK_TICKET) and gets the answer back. */
@RunWith(RobolectricTestRunner.class)
public class ExternalTicketReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String check(String ticketIds) {
        app.sendBroadcast(new Intent("com.sec.android.wallet.action.CHECK_TICKET")
                .putExtra("TICKET_ID", ticketIds).putExtra("BOUNCE_ID", "b1")
                .putExtra("RESULT_ACTION", "partner.TICKET_RESULT"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("partner.TICKET_RESULT", answer.getAction());
        assertEquals("b1", answer.getStringExtra("BOUNCE_ID"));
        return answer.getStringExtra("RESULT_CODE");
    }

    private void store(String id, long deleted) {
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", id);
        ticket.put("TKT_DEL_DT", deleted);
        app.getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
    }

    @Test
    public void storedTicketsAreReportedValid() {
        store("T1", 0);
        store("T2", 0);
        assertEquals("100", check("T1,T2"));
    }

    @Test
    public void deletedOrMissingTicketIsNotValid() {
        store("T1", 0);
        store("T3", 1700000000000L);
        assertEquals("200", check("T1,T3"));
        assertEquals("400", check(""));
    }
}
