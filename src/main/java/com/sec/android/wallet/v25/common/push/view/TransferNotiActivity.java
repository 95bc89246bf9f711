/*
 * Runs the partner remit flow when the transfer notification is tapped, with the window shown over
 * the lock screen. onCreate reads mIsLaunchYLP and calls startPartnerFlow. When the login state is
 * -1, that method builds an encrypted partner id, then either broadcasts to the partner package or
 * calls the remit helper, and finishes. Activity results and retry results can run the flow again
 * or end the activity.
 */
package com.sec.android.wallet.v25.common.push.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.CryptoUtil;
import unnamed.AppConfig2;
import unnamed.DeviceUtil;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.PackageUtils;
import unnamed.WalletProperties;
import unnamed.YeloPayUtils;

public class TransferNotiActivity extends BaseActivity {

    private boolean launchYlp = false;
    /**
     * Public static handle to the newest instance, set first in onCreate.
     */
    public static Activity currentActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;

        super.onCreate(savedInstanceState);

        WalletApplication.testMode = false;

        setIgnoreLock(true);

        setTheme(R.style.DialogNoTitle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent intent = getIntent();
        launchYlp = intent.getBooleanExtra("mIsLaunchYLP", false);

        startPartnerFlow();

    }

    /**
     * Login state -1 continues with the transfer. State 2 dismisses the progress, and any other
     * state shows the error popup.
     */
    private void startPartnerFlow() {

        // State -1 continues the transfer; state 2 needs the login screen
        if (LoginState.getState() == -1) {
            String userMappingKey = getWalletManager().getUserMappingKey(getApplicationContext());
            // The string that gets encrypted is the mapping key with the current time appended
            // under the pattern "hhmmss", so the partner id changes with the time.
            String useremailtime = userMappingKey + DeviceUtil.formatTime("hhmmss", this);
            String secretKey = AppConfig2.secretKey;
            String encryptPartnerId = "";
            String strPartnerCd = AppConfig2.partnerCode;
            String strVersionCode = WalletProperties.getInstance().getAppVersion(WalletApplication.getInstance().getApplicationContext());

            try {
                // A failed encryption is printed and leaves the id empty, which the next check
                // treats like a missing value.
                encryptPartnerId = CryptoUtil.encrypt(useremailtime, secretKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the id, partner code or secret key is missing, the flow only logs, and the
            // activity stays open.
            if (encryptPartnerId == null || encryptPartnerId.isEmpty() || (strPartnerCd == null) || strPartnerCd.isEmpty() || (secretKey == null)
                    || secretKey.isEmpty()) {
                LogUtil2.verbose("TransferNotiActivity", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");

            } else {

                String hash = CryptoUtil.hash(userMappingKey);

                LogUtil2.verbose("TransferNotiActivity", "mIsLaunchYLP " + launchYlp);
                if (launchYlp) {
                    // setPackage limits the broadcast to receivers in the partner package.
                    Intent intent = new Intent("com.yelopay.mobile.google.swapp.PageAction");
                    intent.setPackage("com.yelopay.mobile.google.swapp");

                    intent.putExtra("appver", strVersionCode);
                    intent.putExtra("apiver", "1"); // API Version
                    intent.putExtra("partner_cd", strPartnerCd);
                    intent.putExtra("partner_id", encryptPartnerId);
                    intent.putExtra("callback", "startActivityForResult");

                    intent.putExtra("h", hash);

                    sendBroadcast(intent);
                } else {
                    YeloPayUtils.remit(this, userMappingKey, true, launchYlp);
                }

                // Both branches finish right after sending.
                finish();
            }
        } else if (LoginState.getState() == 2) {
            dismissProgress();
        } else {
            hideLoadingDialog();
            showNetworkErrorPopup(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // launchYlp is cleared first, so a flow rerun after request 10404 uses the remit helper
        // instead of the broadcast.
        launchYlp = false;

        // Request 10404 reruns the flow only if the partner package is installed; otherwise, and
        // on 10301, the activity finishes. Other codes only pass to super.
        if (requestCode == 10301) {
            finish();
        } else if (requestCode == 10404) {
            boolean isYlpInstalled = PackageUtils.isPackageInstalled(this, "com.yelopay.mobile.google.swapp");

            if (isYlpInstalled) {
                startPartnerFlow();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRetryResult(boolean resultCode, Intent data){ 
        super.onRetryResult(resultCode, data);
        
        // A successful retry reruns the whole flow, including the login state check.
        if(resultCode) {
            startPartnerFlow();
        } else {
            hideLoadingDialog();
            finish();
        }
    }
}
