package com.sec.android.wallet.v25.support.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuidePaymentGuideActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideProvisioningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home menu's support: the card guide, the help pages and the payment guide the server holds. */
@RunWith(RobolectricTestRunner.class)
public class SupportMenuJobTest {

    /** The menu row at a position, which shows its label. */
    private static View row(ListView rows, int label, int position) {
        View row = rows.getChildAt(position);
        assertTrue(AppRun.shows(row, rows.getContext().getString(label)));
        return row;
    }

    @Test
    public void supportMenuOpensTheGuidesAndTheHelpPages() throws Exception {
        AppRun run = new AppRun();
        run.server.state.help.put("paymentGuideSummary", "Hold the phone near the reader.");
        run.server.state.help.put("paymentGuideContext", "Pay in shops that show the logo.");
        shadowOf(run.signIn()).clickMenuItem(R.id.menu_help);
        ListView rows = run.follow(SupportMainActivity.class).findViewById(2131494020);
        row(rows, R.string.USER_01_14, 0).performClick();
        UserGuideProvisioningActivity cards = run.follow(UserGuideProvisioningActivity.class);
        // Turned on its third page, the card guide is built again on that page.
        ((ViewPager) cards.findViewById(2131493413)).setCurrentItem(2);
        assertEquals(2, ((ViewPager) run.rotate(cards).findViewById(2131493413)).getCurrentItem());

        row(rows, R.string.USER_01_23, 1).performClick();
        Intent help = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("/link/link.do", help.getData().getQueryParameter("targetUrl"));
        assertEquals("user1@example.com", help.getData().getQueryParameter("email"));

        row(rows, R.string.USER_01_42, 2).performClick();
        UserGuidePaymentGuideActivity guide = run.follow(UserGuidePaymentGuideActivity.class);
        assertTrue(run.await(() -> AppRun.shows(guide.getWindow().getDecorView(), "Hold the phone near the reader.")));
    }
}
