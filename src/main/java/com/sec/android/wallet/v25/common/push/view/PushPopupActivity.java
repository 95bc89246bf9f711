/*
 * Handles a payment push. It parses the "appData" string into fields, starts a countdown of
 * LimitTime seconds, and then acts on the Action value. That means showing a confirm/cancel
 * dialog, or showing a toast or nothing and finishing. The dialog listeners and PushPopupTimer are
 * given this activity, and the static methods at the end expose its timer, dialog, launch step and
 * close step. A relaunch from recent apps skips parsing and goes straight to the network check and
 * the next screen. finish cancels any timer and dismisses any dialog still held.
 */
package com.sec.android.wallet.v25.common.push.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import unnamed.AppConfig2;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.PushPopupCancelListener;
import unnamed.PushPopupKeyListener;
import unnamed.PushPopupOkListener;
import unnamed.PushPopupTimer;
import unnamed.ToastHelper;
import unnamed.WalletProperties;

public class PushPopupActivity extends BaseActivity {

    /**
     * Canonical class names. They are compared with ReceiveActivity.pendingAction and are also
     * used as intent action strings in launchTargetActivity.
     */
    private static final String pinActivityName = PaymentPinActivity.class.getCanonicalName();
    private static final String onlineConfirmActivityName = PaymentOnlineConfirmActivity.class.getCanonicalName();
    private static final String pinErrActivityName = PaymentPinErrActivity.class.getCanonicalName();

    // Push message parameters
    private String type = "";
    private String action = "";
    private String trid = "";
    private String payType = "";
    private String cardType = "";
    private String result = "";
    private boolean popupBackOn;

    /**
     * Countdown length in seconds. It is 180 unless the push carries a usable LimitTime value.
     */
    private int limitTime = 180;
    /**
     * Seconds left. It is set to limitTime after parsing and passed on as the "timeout" extra, so
     * it stays 0 on the history path, which never parses.
     */
    private int timeout = 0;
    private String msg = "";
    private String cardCo = "";
    private String cardProductCo = "";
    private String shopId = "";
    private String serviceProviderId = "";

    // popup & timer
    private CustomDialogFragment dialog;
    private CountDownTimer timer = null;
    private WalletProperties pushHelper = null;
    private boolean startedFromOtherPackage;
    /**
     * Public static handle, set to the newest instance at the very start of onCreate. Nothing in
     * this class clears it.
     */
    public static Activity currentActivity = null;
    /**
     * Set only when onCreate sees a relaunch from recent apps. It forces
     * PaymentOnlineOrderActivity in launchTargetActivity and is passed on as an extra.
     */
    private boolean callFromHistory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        currentActivity = this;

        WalletApplication.testMode = true;
        super.onCreate(savedInstanceState);
        setIgnoreLock(true);

        popupBackOn = getIntent().getBooleanExtra("ALARM_POPUP_BACK", true);
        LogUtil2.debug("PushPopupActivity", "popupBackOn=" + popupBackOn);

        setTheme(R.style.DialogNoTitle);

        // Shows the window over the lock screen and turns the screen on when it appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent intent = getIntent();
        String appData = intent.getStringExtra("appData");
        startedFromOtherPackage = intent.getBooleanExtra("isStartOtherPackage", false);

        // On a relaunch from recent apps, appData is not parsed and no timer or dialog is made.
        // The network check runs, then the next screen starts with the default field values: empty
        // strings and a timeout of 0.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            callFromHistory = true;
            checkNetworkAndProceed();
            launchTargetActivity();

        } else {
            parseAppData(appData);

        }

    }

    /**
     * Parses strings such as "{Type=T&Action=paymentRequest&LimitTime=60}". Braces are stripped,
     * the rest is split on "&", and each part is matched by key prefix; prefix length plus one
     * skips the separator character. That example gives type "T", action "paymentRequest" and a
     * 60-second timer. Values that are empty or the text "null" keep the default, except shopId
     * and serviceProviderId, which then take the AppConfig2 defaults.
     */
    private void parseAppData(String data) {
        pushHelper = new WalletProperties();

        data = data.replace("{", "");
        data = data.replace("}", "");
        String arrayData[] = data.split("&");

        // Any exception ends the loop and skips the later parts, but the timer and action handling
        // still run with what was read. Example: "LimitTime=abc&Action=paymentRequest" throws on
        // the number, so action stays "" and handleAction finishes.
        try {
            for (int i = 0; i < arrayData.length; i++) {
                if (arrayData[i].startsWith("Type")) {
                    // substring drops "Type" and the character after it. A part that is just
                    // "Type" throws and is caught below.
                    String temp = arrayData[i].substring("Type".length() + 1);

                    if (temp != null && !"null".equals(temp)) {
                        type = temp;
                    }

                } else if (arrayData[i].startsWith("Action")) {
                    String temp = arrayData[i].substring("Action".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        action = temp;
                    }

                } else if (arrayData[i].startsWith("LimitTime")) {
                    String temp = arrayData[i].substring("LimitTime".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        limitTime = Integer.parseInt(temp);
                    }

                } else if (arrayData[i].startsWith("Trid")) {
                    String temp = arrayData[i].substring("Trid".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        trid = temp;
                    }

                } else if (arrayData[i].startsWith("MethodType")) {
                    String temp = arrayData[i].substring("MethodType".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        payType = temp;
                    }

                } else if (arrayData[i].startsWith("cType")) {
                    String temp = arrayData[i].substring("cType".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        cardType = temp;
                    }

                } else if (arrayData[i].startsWith("Msg")) {
                    String temp = arrayData[i].substring("Msg".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        msg = temp;
                    }

                } else if (arrayData[i].startsWith("Result")) {
                    String temp = arrayData[i].substring("Result".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        result = temp;
                    }
                } else if (arrayData[i].startsWith("shopId")) {
                    String temp = arrayData[i].substring("shopId".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        shopId = temp;
                    } else {
                        // The default applies only when the key is present with an empty or "null"
                        // value. An absent key leaves shopId as an empty string.
                        shopId = AppConfig2.defaultShopId;
                    }
                } else if (arrayData[i].startsWith("serviceProviderId")) {
                    String temp = arrayData[i].substring("serviceProviderId".length() + 1);

                    if (temp != null && !temp.isEmpty() && !"null".equals(temp)) {
                        serviceProviderId = temp;
                    } else {
                        serviceProviderId = AppConfig2.defaultServiceProviderId;
                    }
                }

            }
        } catch (Exception e) {
            LogUtil2.error("PushPopupActivity", "Exception : " + e.getMessage());
        }

        // The timer is created before the action is handled, so even the toast-and-finish actions
        // start one; finish cancels it.
        timeout = limitTime;
        // LimitTime=60 gives 60000 ms in 1000 ms ticks. The default 180 gives 180000 ms.
        timer = createTimer(limitTime * 1000, 1000);

        timer.start();

        handleAction(action);

    }

    /**
     * Only "paymentRequest" keeps the activity open, by showing the dialog. Every other value,
     * including an empty one, ends in finish.
     */
    private void handleAction(String actionValue) {
        if ("paymentRequest".equals(actionValue)) {

            showPaymentDialog();

        } else if ("paymentCompleted".equals(actionValue)) {

            // Result "1" shows the success toast and "0" the failure toast. Any other result
            // finishes with no toast.
            if ("1".equals(result)) {
                ToastHelper.showToast(this, R.string.MST_BODY_YOUR_PAYMENT_IS_SUCCESSFUL, Toast.LENGTH_SHORT);
            } else if ("0".equals(result)) {
                ToastHelper.showToast(this, R.string.MST_BODY_YOUR_PAYMENT_FAILED, Toast.LENGTH_SHORT);
            }

            finish();

        } else if ("normal".equals(actionValue)) {

            // A toast appears only for a non-empty Msg; the activity finishes either way.
            if (msg != null && !msg.isEmpty()) {
                ToastHelper.showToast(this, msg, Toast.LENGTH_SHORT);
            }

            finish();
        } else {

            finish();

        }
    }

    /**
     * Starts the screen that continues the payment, passing the parsed fields as extras. With the
     * new-flow flag on, a pending action naming the PIN, online-confirm or PIN-error screen first
     * starts that screen, using its name as the intent action. After that, one of two further
     * screens always starts as well.
     */
    private void launchTargetActivity() {

        pushHelper = WalletProperties.getInstance();

        if (AppConfig2.isNewFlowEnabled) {

            Intent intent = null;

            // pendingAction is a static field on ReceiveActivity. When it matches none of the
            // three names, no extra screen starts.
            if (pinActivityName.equals(ReceiveActivity.pendingAction)) {
                intent = new Intent(pinActivityName);

            } else if (onlineConfirmActivityName.equals(ReceiveActivity.pendingAction)) {
                intent = new Intent(onlineConfirmActivityName);
            } else if (pinErrActivityName.equals(ReceiveActivity.pendingAction)) {
                intent = new Intent(pinErrActivityName);
            }

            if (intent != null) {
                intent.putExtra("type", type);
                // The action extra is fixed to "paymentNewPush" here instead of the parsed action.
                intent.putExtra("action", "paymentNewPush");
                intent.putExtra("trid", trid);
                intent.putExtra("timeout", String.valueOf(timeout));

                intent.putExtra("CardCo", cardCo);
                intent.putExtra("CardProductCo", cardProductCo);

                intent.putExtra("shopId", shopId);
                intent.putExtra("serviceProviderId", serviceProviderId);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        // isLaunch is true when the top activity is this popup, the intro screen or the login
        // screen.
        boolean isLaunch = false;

        if (DeviceUtil.getTopActivityName(getApplicationContext()).equals(PushPopupActivity.class.getName())
                || DeviceUtil.getTopActivityName(getApplicationContext()).equals(IntroActivity.class.getName())
                || DeviceUtil.getTopActivityName(getApplicationContext()).equals(LogInActivity.class.getName())) {
            isLaunch = true;
        }

        Intent intent;
        // From recent apps the online-order screen is chosen even when isLaunch holds.
        if (isLaunch == true && !callFromHistory) {
            // StartActivity gets callTypeByIntro set to true and no NEW_TASK flag. The
            // online-order path adds NEW_TASK and the callFromHistory extra.
            intent = new Intent(this, StartActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("action", action);
            intent.putExtra("trid", trid);
            intent.putExtra("pType", payType);
            intent.putExtra("cType", cardType);
            // Seconds left as a string, for example "175" five ticks into a 180-second limit.
            intent.putExtra("timeout", String.valueOf(timeout));

            intent.putExtra("CardCo", cardCo);
            intent.putExtra("CardProductCo", cardProductCo);

            intent.putExtra("callTypeByIntro", true);

            intent.putExtra("shopId", shopId);
            intent.putExtra("serviceProviderId", serviceProviderId);

            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            intent = new Intent(this, PaymentOnlineOrderActivity.class);
            intent.putExtra("callFromHistory", callFromHistory);
            intent.putExtra("type", type);
            intent.putExtra("action", action);
            intent.putExtra("trid", trid);
            intent.putExtra("pType", payType);
            intent.putExtra("cType", cardType);
            intent.putExtra("timeout", String.valueOf(timeout));

            intent.putExtra("CardCo", cardCo);
            intent.putExtra("CardProductCo", cardProductCo);

            intent.putExtra("shopId", shopId);
            intent.putExtra("serviceProviderId", serviceProviderId);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        startActivity(intent);
        // Clearing the field first makes the finish override skip dismiss, so the dialog is not
        // dismissed here.
        dialog = null;
        finish();

    }

    /**
     * The timer is given this activity; its tick and finish behaviour live in PushPopupTimer.
     */
    private CountDownTimer createTimer(final long millisInFuture, final long countDownInterval) {

        return new PushPopupTimer(this, millisInFuture, countDownInterval);
    }

    private void showPaymentDialog() {
        dialog = CustomDialogFragment.newInstance(1);
        // With the new-flow flag on, the title comes from a raw resource id and the body from
        // MSG_NEW_FUNC_TXT. Otherwise the wallet header and the online-mall notice are used.
        dialog.setTitle(getString(AppConfig2.isNewFlowEnabled ? 2131296267 : R.string.HEADER_WALLET));
        dialog.setMessage2(getString(AppConfig2.isNewFlowEnabled ? R.string.MSG_NEW_FUNC_TXT : R.string.POPUP_BODY_NOTIFICATION_FROM_ONLINE_SHOPPING_MALL));
        // Confirm, cancel and key events go to listener objects that each hold this activity.
        dialog.setPositiveButton(R.string.CONFIRM, new PushPopupOkListener(this));
        dialog.setNegativeButton(R.string.DREAM_SETTINGS_ALL_CANCEL_BUTTON_LABEL, new PushPopupCancelListener(
                this));
        dialog.setOnKeyListener(new PushPopupKeyListener(this));
        dialog.show(getFragmentManager(), null);

    }

    private void closeActivity() {
        // Nulling before finish means finish does not call dismiss on the dialog.
        dialog = null;
        finish();
    }

    @Override
    public void finish() {
        // Both checks are needed because the history path never creates a timer or a dialog.
        if (timer != null) {
            timer.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.finish();
    }

    /**
     * With no network, the error popup is shown. Otherwise login state -1 does nothing here, state
     * 2 dismisses the progress, and any other state shows the error popup. The caller is not
     * stopped: on the history path launchTargetActivity runs right after, whatever this method
     * shows.
     */
    public void checkNetworkAndProceed() {

        if (!NetworkManager.isNetworkAvailable(this)) {
            hideLoadingDialog();
            showNetworkErrorPopup(true);

        } else if (LoginState.getState() != -1) {

            // State 2 needs the login screen
            if(LoginState.getState() == 2){
                dismissProgress();
            } else{
                hideLoadingDialog();
                showNetworkErrorPopup(true);
            }

        }

    }

    // Field accessors for the listeners and handlers of this class.
    public static CountDownTimer getTimer(PushPopupActivity a) { return a.timer; }
    public static WalletProperties getPushHelper(PushPopupActivity a) { return a.pushHelper; }
    public static CustomDialogFragment getDialog(PushPopupActivity a) { return a.dialog; }
    public static void launchNext(PushPopupActivity a) { a.launchTargetActivity(); }
    public static void closeAndFinish(PushPopupActivity a) { a.closeActivity(); }
    /** The seconds left, counted down once a second by PushPopupTimer and handed on as "timeout". */
    public static void decrementTimeout(PushPopupActivity a) { a.timeout--; }
}
