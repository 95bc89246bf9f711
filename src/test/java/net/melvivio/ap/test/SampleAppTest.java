package net.melvivio.ap.test;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sec.android.wallet.AppLauncher;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.SampleAppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;

/** AppProtect's sample app, its own app, started from its launcher. */
@RunWith(SampleAppLauncher.Runner.class)
public class SampleAppTest {

    @Test
    public void startShowsItsScreen() {
        Activity top = AppLauncher.startLauncher();
        assertTrue(String.valueOf(top), top instanceof AppProtectSampleActivity);
        assertTrue(AppRun.shows(top.findViewById(R.id.btn_check_apk_checksum_default), "Check the app"));
    }
}
