package com.sec.android.wallet.v25.settings.common.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.DeviceChecks;
import unnamed.UpdateOpenSourceClickListener;
import unnamed.UpdateShareClickListener;
import unnamed.UpdateTermsClickListener;

/**
 * About / update screen: the installed version, the update check, the open-source notice and the
 * terms list.
 */
public class SettingUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_update);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.setting_version_text)).setText(DeviceChecks.getAppVersion(this));
        findViewById(R.id.setting_update_check).setOnClickListener(new UpdateShareClickListener(this));
        findViewById(R.id.setting_open_source).setOnClickListener(new UpdateOpenSourceClickListener(this));
        findViewById(R.id.setting_terms).setOnClickListener(new UpdateTermsClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
