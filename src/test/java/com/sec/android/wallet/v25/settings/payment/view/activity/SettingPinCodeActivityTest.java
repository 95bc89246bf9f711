package com.sec.android.wallet.v25.settings.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig2;

/**
 * Job: a new payment PIN entered and confirmed on the keypad of the PIN settings screen; the
 * matched PIN then goes to be sealed for the server, which stops at the missing licence.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPinCodeActivityTest {

    @Test
    public void pinEnteredAndConfirmedOnTheKeypad() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivity home = run.signIn();
        // The security menu's "register PIN" row opens the screen so (SecurityMenuClickListener).
        SettingPinCodeActivity screen = (SettingPinCodeActivity) run.start(new Intent(home, SettingPinCodeActivity.class)
                .putExtra("shopId", AppConfig2.PAYPIN_SHOP_ID).putExtra("serviceProviderId", AppConfig2.PAYPIN_SERVICE_PROVIDER_ID));
        View keypad = screen.findViewById(R.id.nf_num_view);
        // The user has no PIN: the screen asks for a new one.
        assertTrue(run.await(() -> ((TextView) screen.findViewById(R.id.setting_pin_code_activity_tv_044a)).length() > 0));

        type(keypad, "730264");
        // Six digits bring up the confirm step with a new keypad.
        assertTrue(run.await(() -> ((TextView) screen.findViewById(R.id.text_stepNum)).length() > 0));
        type(keypad, "730264");
        assertTrue(run.await(() -> run.dialog() != null));

        assertEquals(6, pinField(screen, R.id.setting_pin_code_activity_vg_enter_pin_044b).length());
        assertEquals(6, pinField(screen, R.id.setting_pin_code_activity_vg_confirm_pin_044f).length());
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), screen.getString(R.string.error_msg_cmn1n1101) + " (PMT1N1101)"));
    }

    private static EditText pinField(SettingPinCodeActivity screen, int group) {
        return screen.findViewById(group).findViewById(R.id.setting_pin_code_activity_enter_pin_field_0096);
    }

    private static void type(View keypad, String digits) {
        for (char c : digits.toCharArray()) {
            AppRun.described(keypad, String.valueOf(c)).performClick();
        }
    }
}
