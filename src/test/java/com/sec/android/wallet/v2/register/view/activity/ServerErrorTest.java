package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A join the server refuses with an error code: the code's title and message from CodeTable are shown. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

    @Test
    public void refusedJoinShowsTheCodesMessage() throws Exception {
        AppRun run = new AppRun();
        run.server.state.refusals.put("POST /user/joinin", "CMN4N2000");
        assertNull(run.signIn());
        View shown = run.dialog().getWindow().getDecorView();
        assertTrue(AppRun.shows(shown, run.app.getString(R.string.error_title_cmn4n2000)));
        assertTrue(AppRun.shows(shown, run.app.getString(R.string.error_msg_cmn4n2000) + " (CMN4N2000)"));
    }
}
