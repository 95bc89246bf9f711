package com.sec.android.wallet.v25.settings.common.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.LoginState;
import unnamed.MainAdminClickListener;
import unnamed.MainManualSyncClickListener;
import unnamed.MainMenuClickListener;
import unnamed.SamsungAccountManager;

/**
 * Settings menu. MainMenuClickListener routes the rows; repeated taps on the title raise the
 * admin count in MainAdminClickListener until the admin row and its badge show.
 */
public class SettingMainActivity extends BaseActivity {
    private int count = 0;
    private View menuView;
    private View badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        menuView = findViewById(R.id.setting_admin_menu);
        badgeView = findViewById(R.id.setting_admin_badge);

        MainAdminClickListener adminListener = new MainAdminClickListener(this);
        findViewById(R.id.setting_tab_title).setOnClickListener(adminListener);
        menuView.setOnClickListener(adminListener);

        MainMenuClickListener menuListener = new MainMenuClickListener(this);
        int[] rows = {R.id.setting_account, R.id.setting_edit_device, R.id.setting_security,
                R.id.setting_alert, R.id.setting_update, R.id.setting_membership};
        for (int id : rows) {
            findViewById(id).setOnClickListener(menuListener);
        }
        findViewById(R.id.setting_manual_sync).setOnClickListener(new MainManualSyncClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the login flow; with showProgress the wait dialog shows while it runs.
     */
    public void startLogin(boolean showProgress) {
        if (showProgress) {
            showCancelableWaitDialog(false);
        }
        LoginState.getInstance(this).startLogin(19, null, 0);
    }

    public static int getCount(SettingMainActivity activity) {
        return activity.count;
    }

    public static void setCount(SettingMainActivity activity, int count) {
        activity.count = count;
    }

    public static View getMenuView(SettingMainActivity activity) {
        return activity.menuView;
    }

    public static View getBadgeView(SettingMainActivity activity) {
        return activity.badgeView;
    }

    public static void openAccountSettings(SettingMainActivity activity) {
        new SamsungAccountManager(activity, false).openAccountSettings();
    }
}
