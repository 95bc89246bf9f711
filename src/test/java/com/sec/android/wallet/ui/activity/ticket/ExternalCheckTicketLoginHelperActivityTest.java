package com.sec.android.wallet.ui.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket check that finds no session logs in first, then downloads the partner's ticket. */
@RunWith(RobolectricTestRunner.class)
public class ExternalCheckTicketLoginHelperActivityTest {

    @Test
    public void checkThatNeedsLoginDownloadsTheTicket() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String id = ExternalTicketsTest.issue(run, "Match");
        android.app.Activity helper = run.start(new Intent(run.app, ExternalCheckTicketLoginHelperActivity.class)
                .putExtra("TICKET_ID", id).putExtra("BOUNCE_ID", "b3").putExtra("RESULT_ACTION", "partner.RESULT"));
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(helper).getNextStartedActivityForResult();
        android.app.Activity loginScreen = run.start(login.intent);
        assertTrue(run.await(loginScreen::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(loginScreen).getResultCode());
        shadowOf(helper).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        assertTrue(run.await(helper::isFinishing));
        assertEquals("100", ExternalTicketsTest.lastResult(run));
        Cursor c = run.app.getContentResolver().query(WalletContentProvider.TICKET_URI, null, "TKT_ID = ?", new String[] {id}, null);
        assertEquals(1, c.getCount());
    }
}
