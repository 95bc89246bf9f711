package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.payment.view.activity.RestoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A known user with a PIN on a new device: the server answers restore and the restore screen runs. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Test
    public void userWithPinIsSentToRestore() throws Exception {
        AppRun run = new AppRun();
        run.knownUser().pin = "pin";
        assertTrue(run.startFromIntro() instanceof RestoreActivity);
        assertTrue(run.server.state.calls.contains("POST /user/signin CMN4N2004"));
    }
}
