package com.sec.android.wallet.v25.nonpayment.companion.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.TicketDetailFragment;

/** A companion app (another package) sends the user to the wallet with its ticket id: the ticket loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class TicketLoadingActivityTest {

    @Test
    public void companionTicketLoadsAndShows() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String id = ExternalTicketsTest.issue(run, "Theatre");
        // the companion app's explicit intent: Android lets another app start the activity only if it is exported
        Intent open = new Intent().setClassName("com.sec.android.wallet", TicketLoadingActivity.class.getName())
                .putExtra("ticketId", id).putExtra("comarketId", "CM1");
        assertTrue(run.app.getPackageManager().resolveActivity(open, 0).activityInfo.exported);
        run.start(open);
        boolean shown = run.await(() -> run.current.getFragmentManager().findFragmentById(R.id.body_container) instanceof TicketDetailFragment);
        assertTrue(shown);
        assertTrue(run.current.findViewById(R.id.body_detail).isShown());
    }
}
