package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/** The launcher's routing: intro on first run, the offline and SIM checks. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstRunOnWifiOpensTheIntro() throws Exception {
        AppRun run = new AppRun();
        assertTrue(run.launch() instanceof StartActivity);
        Activity next = run.next();
        assertTrue(next instanceof IntroActivity);
        assertNotNull(next.findViewById(R.id.buttonStart));

        // Turned once its pages show, the intro is closed and built again.
        ViewPager pager = (ViewPager) next.findViewById(R.id.pager);
        assertTrue(run.await(() -> pager.getAdapter() != null));
        assertTrue(run.rotate(next) instanceof IntroActivity);
    }

    @Test
    public void offlineWithoutEarlierLoginIsRefusedAndWithItOpensHomeWithoutLogin() throws Exception {
        AppRun run = new AppRun();
        run.network(ConnectivityManager.TYPE_WIFI, false);
        run.network(ConnectivityManager.TYPE_MOBILE, false);
        run.launch();
        Dialog refused = run.dialog();
        assertNotNull(refused);
        assertTrue(AppRun.shows(refused.getWindow().getDecorView(), run.app.getString(R.string.not_activated_title)));

        WalletProperties.getInstance().setHasBeenLoginKey(run.app, true);
        run.launch();
        Activity home = run.next();
        assertTrue(home instanceof MainHomeActivity);
        assertTrue(home.getIntent().getBooleanExtra("without_login", false));
    }

    @Test
    public void withoutSimTheUsimErrorClosesTheApp() throws Exception {
        AppRun run = new AppRun();
        TelephonyManager tm = (TelephonyManager) run.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Activity start = run.launch();
        Dialog error = run.dialog();
        assertTrue(AppRun.shows(error.getWindow().getDecorView(), run.app.getString(R.string.usim_error_title)));
        AppRun.find(error.getWindow().getDecorView(), run.app.getString(R.string.agree_button)).performClick();
        run.idle();
        assertTrue(start.isFinishing());
        assertEquals(null, shadowOf(run.app).getNextStartedActivity());
    }
}
