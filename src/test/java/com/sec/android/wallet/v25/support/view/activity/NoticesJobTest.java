package com.sec.android.wallet.v25.support.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home menu's notices: what the server posted. */
@RunWith(RobolectricTestRunner.class)
public class NoticesJobTest {

    @Test
    public void noticesShowWhatTheServerPosted() throws Exception {
        AppRun run = new AppRun();
        Map<String, Object> notice = new HashMap<>();
        notice.put("title", "Maintenance");
        notice.put("text", "The service pauses on Sunday night.");
        run.server.state.notices.add(notice);
        shadowOf(run.signIn()).clickMenuItem(R.id.menu_notification);
        WebView page = run.follow(SupportNoticeActivity.class).findViewById(2131494021);
        assertTrue(run.await(() -> shadowOf(page).getLastLoadData() != null));
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>Maintenance</h3>"));
    }
}
