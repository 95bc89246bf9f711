package com.sec.android.wallet.v25.wadmin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin popup behind the settings title: its password gate refuses a password it doesn't know. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {

    @Test
    public void hiddenAdminRowAsksForAPasswordAndRefusesAWrongOne() throws Exception {
        AppRun run = new AppRun();
        shadowOf(run.signIn()).clickMenuItem(R.id.menu_setting);
        SettingMainActivity settings = run.follow(SettingMainActivity.class);
        View admin = settings.findViewById(R.id.setting_admin_menu);
        assertFalse(admin.isShown());
        for (int i = 0; i < 15; i++) {
            settings.findViewById(R.id.setting_tab_title).performClick();
        }
        assertTrue(admin.isShown());

        admin.performClick();
        AdminMainPopupActivity popup = run.follow(AdminMainPopupActivity.class);
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(gate).getView()).setText("letmein");
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertEquals(popup.getString(R.string.error_title_cif2n1996), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isFinishing());
        assertEquals(Thread.State.NEW, popup.reportThread.getState());
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }
}
