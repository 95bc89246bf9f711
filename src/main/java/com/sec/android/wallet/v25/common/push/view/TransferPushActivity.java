/*
 * Turns a transfer push into a status-bar notification and a confirm/cancel dialog. onCreate
 * parses the "appData" string into action, name and amount. Only action "transfer" posts the
 * notification, which opens TransferNotiActivity when tapped, and shows the dialog; any other
 * action finishes. launchPartnerFlow runs the same partner-id steps as TransferNotiActivity but
 * ends through dismissDialog, and activity or retry results can run it again. The dialog listeners
 * get this activity, and the static methods at the end expose its timer, helper and close step.
 */
package com.sec.android.wallet.v25.common.push.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AppConfig2;
import unnamed.CryptoUtil;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.PackageUtils;
import unnamed.TransferPushCancelListener;
import unnamed.TransferPushKeyListener;
import unnamed.TransferPushOkListener;
import unnamed.WalletProperties;
import unnamed.YeloPayUtils;

public class TransferPushActivity extends BaseActivity {

    // Push message parameters
    private String action = "";
    private String name = "";
    /**
     * Parsed from the Amount part. It stays 0 when that part is absent or when Integer.parseInt
     * fails.
     */
    private int amount = 0;

    // popup & timer
    private CustomDialogFragment dialog;
    private CountDownTimer timer = null;
    private WalletProperties pushHelper = null;
    private boolean notifyFlag;
    private boolean launchYlp = false;

    private NotificationManager notificationManager;

    /**
     * Public static handle, set to the newest instance at the start of onCreate.
     */
    public static Activity currentActivity = null;
    public static Activity pendingActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;

        super.onCreate(savedInstanceState);

        WalletApplication.testMode = false;

        setIgnoreLock(true);
        boolean popupBackOn = getIntent().getBooleanExtra("ALARM_POPUP_BACK", true);
        LogUtil2.debug("TransferPushActivity", "popupBackOn=" + popupBackOn);

        setTheme(R.style.DialogNoTitle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent intent = getIntent();
        String data = intent.getStringExtra("appData");
        // Copied into the notification intent, so the screen opened by the tap takes the same
        // branch.
        launchYlp = intent.getBooleanExtra("mIsLaunchYLP", false);

        parseAppData(data);

    }

    /**
     * Uses the same format as the payment push. For example,
     * "{Action=transfer&Name=A&Amount=5000}" gives action "transfer", name "A" and amount 5000.
     * Empty or "null" values keep the defaults, and prefix length plus one skips the separator
     * character.
     */
    private void parseAppData(String data) {
        pushHelper = new WalletProperties();

        data = data.replace("{", "");
        data = data.replace("}", "");
        String arrayData[] = data.split("&");

        // An exception, such as Amount=abc, stops the loop and skips the later parts. The action
        // is still handled with whatever was read.
        try {
            for (int i = 0; i < arrayData.length; i++) {
                if (arrayData[i].startsWith("Action")) {
                    String temp = arrayData[i].substring("Action".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        action = temp;
                    }

                } else if (arrayData[i].startsWith("Name")) {
                    String temp = arrayData[i].substring("Name".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        name = temp;
                    }

                } else if (arrayData[i].startsWith("Amount")) {
                    String temp = arrayData[i].substring("Amount".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        amount = Integer.parseInt(temp);
                    }

                }

            }
        } catch (Exception e) {
            LogUtil2.error("PushPopupActivity", "Exception : " + e.getMessage());
        }

        handleAction(action);

    }

    @SuppressLint("NewApi")
    private void showNotification(boolean flag) {
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                NOTIFICATION_SERVICE);

        // Tapping the notification opens TransferNotiActivity in a new task, carrying this push's
        // mIsLaunchYLP value.
        Intent notifyintent = new Intent(this, TransferNotiActivity.class);
        notifyintent.setAction("com.sec.android.wallet.v25.common.push.view.TransferNotiActivity");
        notifyintent.putExtra("mIsLaunchYLP", launchYlp);
        notifyintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and overwrites
        // its extras with this push's values.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notifyintent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On API 19 only, the pending intent is cancelled and requested again, so a new one is
        // created instead of an updated one.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            pendingIntent.cancel();
            pendingIntent = PendingIntent.getActivity(this, 0, notifyintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The text is the payment-request template filled with name and amount, and the ticker
        // shows the same text. Auto-cancel removes the notification when it is tapped.
        Notification.Builder builder = new Notification.Builder(this)
                .setContentText(
                        getApplicationContext().getResources().getString(R.string.POPUP_BODY_TILE_REQUESTED_A_PAYMENT_OF_WON, name, amount))
                .setContentTitle(getApplicationContext().getResources().getString(2131296747))
                .setSmallIcon(R.drawable.wallet_toast_icon)
                .setContentIntent(pendingIntent)
                .setTicker(getApplicationContext().getResources().getString(R.string.POPUP_BODY_TILE_REQUESTED_A_PAYMENT_OF_WON, name, amount))
                .setAutoCancel(true);

        Notification notification = null;

        // build() exists from API 16; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();

        } else { // method for API 15 or lower
            notification = builder.getNotification();
        }

        // The id is fixed, so each new transfer notification replaces the one before it.
        notificationManager.notify(1000000000, notification);

    }

    private void handleAction(String actionValue) {
        // Only "transfer" keeps the activity open. Any other value, including an empty one,
        // finishes.
        if ("transfer".equals(actionValue)) {
            showNotification(notifyFlag);
            showTransferDialog();
        } else {
            finish();
        }
    }

    private void showTransferDialog() {
        // For example, name "A" and amount 5000 fill the template's two placeholders in that
        // order.
        String msg = String.format(getString(R.string.POPUP_BODY_TILE_REQUESTED_A_PAYMENT_OF_WON), name, amount);

        dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(getString(2131297196));
        dialog.setMessage2(msg);
        dialog.setPositiveButton(getString(R.string.CONFIRM), new TransferPushOkListener(this));
        dialog.setNegativeButton(getString(R.string.DREAM_SETTINGS_ALL_CANCEL_BUTTON_LABEL), new TransferPushCancelListener(
                this));
        dialog.setOnKeyListener(new TransferPushKeyListener(this));
        dialog.show(getFragmentManager(), null);

    }

    /**
     * Works like TransferNotiActivity.startPartnerFlow, but success ends through dismissDialog,
     * which drops the dialog reference before finishing. With login state -1 and a missing id,
     * partner code or secret key, it only logs, and both the dialog and the activity stay.
     */
    public void launchPartnerFlow() {
        
        // State -1 continues the transfer; state 2 needs the login screen
        if (LoginState.getState() == -1) {
            String userMappingKey = getWalletManager().getUserMappingKey(getApplicationContext());
            String useremailtime = userMappingKey + DeviceUtil.formatTime("hhmmss", this);
            String secretKey = AppConfig2.secretKey;
            String encryptPartnerId = "";
            String strPartnerCd = AppConfig2.partnerCode;
            String strVersionCode = WalletProperties.getInstance().getAppVersion(WalletApplication.getInstance().getApplicationContext());

            try {
                encryptPartnerId = CryptoUtil.encrypt(useremailtime, secretKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (encryptPartnerId == null || encryptPartnerId.isEmpty() || (strPartnerCd == null) || strPartnerCd.isEmpty() || (secretKey == null)
                    || secretKey.isEmpty()) {
                LogUtil2.verbose("TransferPushActivity", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");

            } else {

                String hash = CryptoUtil.hash(userMappingKey);

                LogUtil2.verbose("TransferPushActivity", "mIsLaunchYLP " + launchYlp);
                if (launchYlp) {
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

                dismissDialog();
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
        // launchYlp is cleared first, so a rerun after request 10404 goes through the remit
        // helper, not the broadcast.
        launchYlp = false;

        // Request 10404 reruns the flow when the partner package is installed; otherwise, and for
        // 10301, the activity finishes. Other codes only reach super.
        if (requestCode == 10301) {
            finish();
        } else if (requestCode == 10404) {
            boolean isYlpInstalled = PackageUtils.isPackageInstalled(this, "com.yelopay.mobile.google.swapp");

            if (isYlpInstalled) {
                launchPartnerFlow();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nulling only drops the reference; no dismiss call is made here.
     */
    private void dismissDialog() {
        dialog = null;
        finish();
    }
    
    @Override
    protected void onRetryResult(boolean resultCode, Intent data){ 
        super.onRetryResult(resultCode, data);
        
        // A true result reruns the flow from the login state check. A false result hides the
        // loading dialog and finishes.
        if(resultCode) {
            launchPartnerFlow();
        } else {
            hideLoadingDialog();
            finish();
        }
    }

    // Field accessors for the listeners and handlers of this class.
    public static CountDownTimer getTimer(TransferPushActivity a) { return a.timer; }
    public static WalletProperties getPushHelper(TransferPushActivity a) { return a.pushHelper; }
    public static void closeDialog(TransferPushActivity a) { a.dismissDialog(); }
}
