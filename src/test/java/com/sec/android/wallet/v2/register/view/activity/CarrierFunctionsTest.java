package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;
import com.sec.android.wallet.v25.support.view.activity.SupportMainActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideProvisioningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The carrier's function 06 on: the login chain sends its requests sealed, the user names the new
 * device, and support shows the user guide.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierFunctionsTest {

    @Test
    public void signsInAddsTheDeviceUnderTheTypedNameAndOpensTheUserGuide() throws Exception {
        AppRun run = new AppRun();
        run.knownUser();
        run.server.state.services.put("06", "Y");
        AddDeviceActivity addDevice = (AddDeviceActivity) run.startFromIntro();
        EditText name = addDevice.findViewById(R.id.editTextDeviceName);
        name.setText(" ");
        run.idle();
        assertFalse(shadowOf(addDevice).getOptionsMenu().findItem(R.id.action_register).isEnabled());
        name.setText("Kitchen phone");
        run.idle();
        assertTrue(shadowOf(addDevice).getOptionsMenu().findItem(R.id.action_register).isEnabled());
        shadowOf(addDevice).clickMenuItem(R.id.action_register);

        MainHomeActivity home = run.follow(MainHomeActivity.class);
        assertNotNull(home);
        assertEquals("Kitchen phone", run.server.state.users.get("user1").devices.values().iterator().next().nickname);

        shadowOf(home).clickMenuItem(R.id.menu_help);
        ListView rows = run.follow(SupportMainActivity.class).findViewById(2131494020);
        assertTrue(AppRun.shows(rows.getChildAt(0), run.app.getString(R.string.USER_01_14)));
        rows.getChildAt(0).performClick();
        assertNotNull(run.follow(UserGuideProvisioningActivity.class));
    }
}
