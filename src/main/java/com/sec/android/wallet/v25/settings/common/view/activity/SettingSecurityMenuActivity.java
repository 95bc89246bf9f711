package com.sec.android.wallet.v25.settings.common.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.HashMap;

import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.HttpMethod;
import unnamed.NetworkManager;
import unnamed.SecurityMenuClickListener;
import unnamed.SecurityMenuHandler;
import unnamed.WalletProperties;

/**
 * Security menu: app lock, payment PIN registration and PIN reset. The user information asked for
 * on opening tells which company's PIN the reset row resets (SecurityMenuHandler).
 */
public class SettingSecurityMenuActivity extends BaseActivity {
    /** Opening the app lock settings asks for the lock first while the lock is on. */
    private boolean unlockRequired = true;
    /** Company code of the registered payment PIN, from the user information. */
    private String pinCompanyCode;
    private View pinResetRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_security_menu);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SecurityMenuClickListener listener = new SecurityMenuClickListener(this);
        findViewById(R.id.app_lock).setOnClickListener(listener);
        findViewById(R.id.register_pin).setOnClickListener(listener);
        pinResetRow = findViewById(R.id.pin_reset);
        pinResetRow.setOnClickListener(listener);
        pinResetRow.setVisibility(View.GONE);
        requestUserInfo();
    }

    private void requestUserInfo() {
        String userId = getWalletManager().getSwalletId(getApplicationContext());
        if (userId == null || userId.length() == 0) {
            return;
        }
        showCancelableWaitDialog(true);
        ApiRequest request = new ApiRequest(String.format("/user/%s/information", userId), HttpMethod.GET);
        request.addQueryParam("userId", userId);
        request.setKeepAlive(true);
        request.setSslEnabled(true);
        NetworkManager.startRequest(new SecurityMenuHandler(this), this, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public WalletProperties getLockPreferences() {
        return getWalletManager();
    }

    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    public void handleApiError(ApiResult result, boolean finishOnOk) {
        showApiError(result, finishOnOk);
    }

    public static boolean isUnlockRequired(SettingSecurityMenuActivity activity) {
        return activity.unlockRequired;
    }

    public static String getPinResetHandler(SettingSecurityMenuActivity activity) {
        return activity.pinCompanyCode;
    }

    public static void onUserInfoReceived(SettingSecurityMenuActivity activity, HashMap<String, Object> userInfo) {
        Object code = userInfo.get("companyCode");
        activity.pinCompanyCode = code == null ? null : code.toString();
        activity.pinResetRow.setVisibility(activity.pinCompanyCode != null ? View.VISIBLE : View.GONE);
    }
}
