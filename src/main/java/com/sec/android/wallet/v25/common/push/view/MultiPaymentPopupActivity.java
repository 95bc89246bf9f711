/*
 * Routes a beacon payment push to the right screen. The window shows over the lock screen and
 * turns the screen on. onCreate decides once. A relaunch from the recent-apps list just finishes.
 * A user without the has-been-logged-in key goes to StartActivity. Anyone else goes to
 * MultiPaymentActivity with the two beacon parameters copied from the incoming intent. Every path
 * ends in finish, so this activity never stays on screen.
 */
package com.sec.android.wallet.v25.common.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import unnamed.DeviceUtil;
import unnamed.WalletProperties;

public class MultiPaymentPopupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WalletApplication.testMode = true;
        super.onCreate(savedInstanceState);
        setIgnoreLock(true);

        setTheme(R.style.DialogNoTitle);

        // Both arguments carry the same bits, so exactly these two window flags are set and no
        // other flags are changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // A relaunch from the recent-apps list carries this flag. In that case the activity
        // finishes without starting any screen, so an old push cannot start a payment again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            closeActivity();

        } else {
            // The login check comes before any payment screen. A user who never logged in reaches
            // StartActivity, and the beacon extras are dropped.
            if (!WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext())) {
                goToStart();
            } else {
                launchBeaconPayment();
            }

        }
    }

    private void goToStart() {
        Intent intent = new Intent();
        intent.setClass(this, StartActivity.class);
        startActivity(intent);
        finish();

    }

    private void launchBeaconPayment() {

        WalletProperties.getInstance();

        if (DeviceUtil.getTopActivityName(getApplicationContext()).equals(PushPopupActivity.class.getName()) || DeviceUtil.getTopActivityName(getApplicationContext()).equals(IntroActivity.class.getName())) {
            // Nothing to do.

        } else if (DeviceUtil.getTopActivityName(getApplicationContext()).equals(LogInActivity.class.getName())) {
        }

        // The new intent carries start_beacon set to true plus the campaign and location strings.
        // An extra missing from the incoming intent is passed on as null.
        Intent intent = new Intent();
        intent.setClass(this, MultiPaymentActivity.class);
        intent.putExtra("start_beacon", true);
        intent.putExtra("beacon_campaign_param", getIntent().getStringExtra("beacon_campaign_param"));
        intent.putExtra("beacon_location_param", getIntent().getStringExtra("beacon_location_param"));
        // CLEAR_TOP with SINGLE_TOP reuses an existing MultiPaymentActivity in the task and clears
        // the activities above it. The intent is delivered through onNewIntent instead of building
        // a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void closeActivity() {
        finish();
    }

}
