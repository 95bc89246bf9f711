package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version check: a newer app version on the server (/app/version) shows the update notice at start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

    @Test
    public void newerVersionShowsTheUpdateNotice() throws Exception {
        AppRun run = new AppRun();
        run.server.state.latestVersion = "2.6.0";
        run.launch();
        assertTrue(run.next() instanceof IntroActivity);
        String title = run.app.getString(R.string.MAIN_POP_COMPONENT_TITLE_UPDATE);
        assertTrue(run.await(() -> run.dialog() != null && AppRun.shows(run.dialog().getWindow().getDecorView(), title)));
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), run.app.getString(R.string.MAIN_POP_BODY_UPDATE_APP)));
    }
}
