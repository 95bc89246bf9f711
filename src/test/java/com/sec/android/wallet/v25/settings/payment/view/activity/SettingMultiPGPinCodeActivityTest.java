package com.sec.android.wallet.v25.settings.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingSecurityMenuActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/**
 * Job: the multi-PG PIN settings screen (the security menu's "register PIN" on a multi-PG device)
 * asks a new user for a new PIN at once and registers it entered twice, then changes it: the
 * current PIN is checked (a wrong one is counted), the new one entered twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMultiPGPinCodeActivityTest {

    @Test
    public void pinRegisteredThenChanged() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("12", "Y");
        MainHomeActivity home = run.signIn();
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));

        SettingMultiPGPinCodeActivity screen = open(run, home);
        assertEquals(screen.getString(R.string.byc_enter_pin), prompt(screen));
        type(run, screen, "246813");
        type(run, screen, "246813");
        run.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String registered = user.pin;
        assertNotNull(registered);

        screen = open(run, home);
        type(run, screen, "111111");
        TextView error = screen.findViewById(R.id.error_text_view);
        assertTrue(run.await(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(1, user.pinErrors);
        type(run, screen, "246813");
        type(run, screen, "975310");
        type(run, screen, "975310");
        run.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotEquals(registered, user.pin);
        assertEquals(0, user.pinErrors);
    }

    /** Settings, Security, PIN registration from the home screen: the PIN screen, once its status check is answered (its prompt set). */
    public static SettingMultiPGPinCodeActivity open(AppRun run, Activity home) {
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        run.follow(SettingMainActivity.class).findViewById(R.id.setting_security).performClick();
        run.follow(SettingSecurityMenuActivity.class).findViewById(R.id.register_pin).performClick();
        SettingMultiPGPinCodeActivity screen = run.follow(SettingMultiPGPinCodeActivity.class);
        run.await(() -> prompt(screen).length() > 0);
        return screen;
    }

    public static String prompt(Activity screen) {
        return ((TextView) screen.findViewById(R.id.prompt_text_view)).getText().toString();
    }

    /** Taps the digits on the multi-PG PIN pad (its keys' ids are the digits). */
    public static void type(AppRun run, Activity screen, String digits) {
        View keys = screen.getWindow().getDecorView();
        for (char c : digits.toCharArray()) {
            keys.findViewById(c - '0').performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        run.idle();
    }
}
