package com.sec.android.wallet.v25.settings.common.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AlertCancelListener;
import unnamed.AlertNoopListener;
import unnamed.AlertPositiveClickListener;
import unnamed.AlertSubNoopListener;
import unnamed.AlertSubToggleListener;
import unnamed.AlertThirdToggleListener;
import unnamed.AlertToggleChangeListener;
import unnamed.AlertToggleListener;
import unnamed.LocationSettingsClickListener;
import unnamed.SettingAlertNoOpClickListener;
import unnamed.WalletProperties;

/**
 * Alert settings: ticket update push, ticket reminder and service information. Each row flips its
 * toggle and every toggle change is stored (Alert*Listener helpers).
 */
public class SettingAlertActivity extends BaseActivity {
    private CompoundButton updatePushToggle;
    private CompoundButton reminderToggle;
    private CompoundButton serviceInfoToggle;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alert);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        updatePushToggle = (CompoundButton) findViewById(R.id.tkt_status_alert_button);
        reminderToggle = (CompoundButton) findViewById(R.id.reminder_alert_button);
        serviceInfoToggle = (CompoundButton) findViewById(R.id.service_info);

        WalletProperties settings = WalletProperties.getInstance();
        updatePushToggle.setChecked(settings.isUseTicketUpdatePush(getApplicationContext()));
        reminderToggle.setChecked(settings.isUseTicketReminder(getApplicationContext()));
        serviceInfoToggle.setChecked(settings.isServiceInfo(getApplicationContext()));

        // Listeners are set after the stored values so loading them stores nothing.
        AlertToggleChangeListener changeListener = new AlertToggleChangeListener(this);
        updatePushToggle.setOnCheckedChangeListener(changeListener);
        reminderToggle.setOnCheckedChangeListener(changeListener);
        serviceInfoToggle.setOnCheckedChangeListener(changeListener);

        findViewById(R.id.setting_alert_update_row).setOnClickListener(new AlertSubToggleListener(this));
        findViewById(R.id.setting_alert_reminder_row).setOnClickListener(new AlertToggleListener(this));
        findViewById(R.id.setting_alert_service_row).setOnClickListener(new AlertThirdToggleListener(this));
        // The section descriptions take clicks without acting on them.
        findViewById(R.id.setting_alert_update_desc).setOnClickListener(new AlertSubNoopListener(this));
        findViewById(R.id.setting_alert_reminder_desc).setOnClickListener(new AlertNoopListener(this));
        findViewById(R.id.setting_alert_service_desc).setOnClickListener(new SettingAlertNoOpClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dismissAlert(this);
        super.onDestroy();
    }

    public static CompoundButton getUpdatePushToggle(SettingAlertActivity activity) {
        return activity.updatePushToggle;
    }

    public static CompoundButton getReminderToggle(SettingAlertActivity activity) {
        return activity.reminderToggle;
    }

    public static CompoundButton getServiceInfoToggle(SettingAlertActivity activity) {
        return activity.serviceInfoToggle;
    }

    /**
     * Asks to turn location on (the reminder needs it). The dialog id tells which alert asks.
     */
    public static void showLocationAlert(SettingAlertActivity activity, int dialogId) {
        dismissAlert(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_alert);
        builder.setMessage(R.string.setting_alert_location_message);
        builder.setPositiveButton(R.string.to_settings, new LocationSettingsClickListener(activity));
        builder.setNegativeButton(android.R.string.cancel, new AlertPositiveClickListener(activity));
        builder.setOnCancelListener(new AlertCancelListener(activity));
        activity.alertDialog = builder.create();
        activity.alertDialog.show();
    }

    public static void confirmAlert(SettingAlertActivity activity) {
        dismissAlert(activity);
    }

    public static void dismissAlert(SettingAlertActivity activity) {
        if (activity.alertDialog != null) {
            if (activity.alertDialog.isShowing()) {
                activity.alertDialog.dismiss();
            }
            activity.alertDialog = null;
        }
    }
}
