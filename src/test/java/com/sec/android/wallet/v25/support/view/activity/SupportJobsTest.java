package com.sec.android.wallet.v25.support.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuidePaymentGuideActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideProvisioningActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Support from the home menu: the server's notices, the support menu and the user guides it opens. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    private AppRun run;
    private MainHomeActivity home;

    @Before
    public void signIn() throws Exception {
        run = new AppRun();
        home = run.signIn();
    }

    /** The menu row at a position, which shows its label. */
    private static View row(ListView rows, int label, int position) {
        View row = rows.getChildAt(position);
        assertTrue(AppRun.shows(row, rows.getContext().getString(label)));
        return row;
    }

    @Test
    public void noticesShowWhatTheServerPosted() {
        Map<String, Object> notice = new HashMap<>();
        notice.put("title", "Maintenance");
        notice.put("text", "The service pauses on Sunday night.");
        run.server.state.notices.add(notice);
        shadowOf(home).clickMenuItem(R.id.menu_notification);
        SupportNoticeActivity notices = run.follow(SupportNoticeActivity.class);
        WebView page = notices.findViewById(2131494021);
        assertTrue(run.await(() -> shadowOf(page).getLastLoadData() != null));
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>Maintenance</h3>"));
    }

    @Test
    public void supportMenuOpensTheGuidesAndTheHelpPages() {
        run.server.state.help.put("paymentGuideSummary", "Hold the phone near the reader.");
        run.server.state.help.put("paymentGuideContext", "Pay in shops that show the logo.");
        shadowOf(home).clickMenuItem(R.id.menu_help);
        SupportMainActivity support = run.follow(SupportMainActivity.class);
        ListView rows = support.findViewById(2131494020);
        row(rows, R.string.USER_01_14, 0).performClick();
        run.follow(UserGuideProvisioningActivity.class);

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
