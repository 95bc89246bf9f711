package com.sec.android.wallet.ui.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A partner's ticket check that finds no session logs in first, then downloads the partner's tickets. */
@RunWith(RobolectricTestRunner.class)
public class ExternalCheckTicketLoginHelperActivityTest {

    /** The partner's CHECK_TICKET, the login the helper asks for, then the answer the partner is told. */
    private static String check(AppRun run, String ids, String bounce) {
        run.app.sendBroadcast(new Intent("com.sec.android.wallet.action.CHECK_TICKET").putExtra("TICKET_ID", ids)
                .putExtra("BOUNCE_ID", bounce).putExtra("RESULT_ACTION", "partner.RESULT"));
        Activity helper = run.follow(ExternalCheckTicketLoginHelperActivity.class);
        Activity loginScreen = run.next();
        assertTrue(run.await(loginScreen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(loginScreen).getResultCode());
        shadowOf(helper).receiveResult(loginScreen.getIntent(), shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        assertTrue(run.await(helper::isFinishing));
        List<Intent> sent = shadowOf(run.app).getBroadcastIntents();
        assertEquals(bounce, sent.get(sent.size() - 1).getStringExtra("BOUNCE_ID"));
        return ExternalTicketsTest.lastResult(run);
    }

    @Test
    public void checksThatNeedLoginDownloadTheTicketsAndAnswer() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String a1 = ExternalTicketsTest.issue(run, "A-1");
        String a2 = ExternalTicketsTest.issue(run, "A-2");
        assertEquals("100", check(run, a1 + "," + a2, "b1"));
        String a3 = ExternalTicketsTest.issue(run, "A-3");
        assertEquals("100", check(run, a3, "b2"));
        Cursor c = run.app.getContentResolver().query(WalletContentProvider.TICKET_URI, null, "TKT_ID IN (?, ?, ?)", new String[] {a1, a2, a3}, null);
        assertEquals(3, c.getCount());
    }
}
