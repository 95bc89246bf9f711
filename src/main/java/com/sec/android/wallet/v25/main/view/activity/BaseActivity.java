/*
 * Base activity for the wallet screens. On creation it styles the action bar title, registers
 * three receivers, may start a default login, and rebuilds the database when a stored flag
 * requests it. On resume it records itself as the current instance, may open the lock screen, and
 * sends the user to intro or login when no access token is held. All error paths share one wait
 * dialog and one error dialog, which is added under the fragment tag "ERROR". Each path checks
 * that tag first, so only one error dialog is attached at a time. showApiError sorts an ApiResult
 * into four outcomes: a login retry, a terminating dialog, a login error dialog, or a plain error
 * dialog whose text comes from a code table.
 */
package com.sec.android.wallet.v25.main.view.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInManagerActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;
import com.sec.android.wallet.v25.support.view.activity.SupportMainActivity;
import com.sec.android.wallet.v25.support.view.activity.SupportNoticeActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetConfigureActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetPaymentPayActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetStampConfigureActivity;

import unnamed.ApiResult;
import unnamed.AppConfig2;
import unnamed.BroadcastHelper;
import unnamed.CodeTable;
import unnamed.CustomDialogFragment;
import unnamed.ErrorCodeEntry;
import unnamed.ExitAppClickListener;
import unnamed.FinishAppReceiver;
import unnamed.FinishClickListener4;
import unnamed.FinishOnCancelListener2;
import unnamed.CallbackClickListener;
import unnamed.ActionClickListener3;
import unnamed.LoginRedirectClickListener;
import unnamed.ConditionalFinishClickListener;
import unnamed.DismissFinishClickListener2;
import unnamed.LoginCompleteReceiver;
import unnamed.LoginState;
import unnamed.LogUtil2;
import unnamed.NetworkManager;
import unnamed.TopActivityReceiver;
import unnamed.WalletProperties;

public class BaseActivity extends Activity {
    /**
     * Most recently created or resumed instance, excluding LogInManagerActivity. It is returned by
     * getCurrentActivity.
     */
    private static BaseActivity currentInstance = null;

    /**
     * Set in onResume whenever lastActivity is non-null. bindListeners consumes it, so the lock
     * screen opens at most once per request.
     */
    public static boolean lockRequested = false;
    public static Activity lastActivity = null;

    /**
     * Set in onCreate. getWalletManager refills it on demand, but bindListeners reads the field
     * directly.
     */
    private WalletProperties appSettings;
    /**
     * Created lazily by initInputFields and set to null by hideLoadingDialog. The next show
     * therefore builds a new dialog with the default cancel listener, and any listeners set
     * earlier are lost.
     */
    private CustomDialogFragment waitDialog = null;
    protected CustomDialogFragment errorDialog = null;
    /**
     * When true, onResume skips the lock check.
     */
    private boolean ignoreLock = false;
    public static boolean lockEnabled = true;
    protected long lockTimeout = 600; // in milliseconds
    /**
     * Stamped on the first resume after onCreate. isWithinGracePeriod measures the back-press
     * grace window from this time.
     */
    private long lastActiveTime = 0;
    /**
     * Makes only the first onResume after creation stamp lastActiveTime, so later resumes do not
     * restart the grace window.
     */
    private boolean justCreated = false;

    /**
     * Registered with the platform in onCreate for screen-off and close-system-dialogs. The other
     * two receivers go through BroadcastHelper for the "finish_application" and
     * "complete_login_message" actions.
     */
    private BroadcastReceiver screenReceiver = new TopActivityReceiver(this);
    private BroadcastReceiver finishReceiver = new FinishAppReceiver(this);
    private BroadcastReceiver loginReceiver = new LoginCompleteReceiver(this);

    /**
     * Runs the same lock check as onResume for the given activity, whatever its ignoreLock setting
     * is.
     */
    public static void checkLockScreen(BaseActivity activity){
        activity.bindListeners();
    }

    /**
     * Compares the top activity of the first task returned by getRunningTasks(1) with this class's
     * fully qualified name, ignoring case.
     */
    public boolean isTopActivity() {
        boolean isTop = false;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;

        if (componentInfo.getClassName().equalsIgnoreCase(this.getClass().getName())) {
            isTop = true;
        }
        return isTop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // LogInManagerActivity never becomes the current instance, so getCurrentActivity keeps
        // returning the screen that was current before it.
        if (!getClass().getSimpleName().equals(LogInManagerActivity.class.getSimpleName())) {
            currentInstance = this;
        }

        justCreated = true;
        // IntroActivity keeps the default action bar font. The title view is looked up through the
        // platform's own "action_bar_title" id, and a lookup failure is ignored.
        if (!IntroActivity.class.getSimpleName().equals(this.getClass().getSimpleName())) {
            if (getActionBar() != null) {
                try {
                    int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                    TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
                    if (actionBarTitleView != null) {
                        actionBarTitleView.setTypeface(CustomFontTextView.loadTypeface("Roboto-Light.ttf", true));
                    }
                } catch (IllegalArgumentException e) {
                    // Ignore exception
                }
            }
        }

        this.appSettings = WalletProperties.getInstance();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, filter);

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("finish_application");
        BroadcastHelper.getInstance(this).registerReceiver(this.finishReceiver, finishFilter);

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("complete_login_message");
        BroadcastHelper.getInstance(this).registerReceiver(this.loginReceiver, loginFilter);

        LogUtil2.debug("BaseActivity", "is Launch Start ? : " + WalletApplication.testMode);

        // The default login starts only for activities that initViews accepts, and only when the
        // login state is -2. Setting testMode to true then stops later activities from starting it
        // again while the flag stays set.
        if (!WalletApplication.testMode) {
            if (initViews()) {
                if (LoginState.getState() == -2) {
                    LoginState.getInstance(this).startDefaultLogin();
                    WalletApplication.testMode = true;
                }
            }
        }

        // Repairs the database through the content provider: the drop URI is deleted first, then
        // the create URI is inserted. The flag is cleared afterward so the repair runs once per
        // request.
        if(WalletProperties.getInstance().isCheckBreakDb(this)) {
            LogUtil2.debug("BaseActivity", "DB Repair now...");
            ContentResolver rs = getContentResolver();
            rs.delete(WalletContentProvider.TABLE_DROP_URI, null, null);
            rs.insert(WalletContentProvider.TABLE_CREATE_URI, null);
            WalletProperties.getInstance().setCheckBreakDb(this, false);
        }
    }

    /**
     * Returns false for the widget, login and popup activities listed here. Matching is by simple
     * class name, so any class with the same simple name in another package is excluded too.
     */
    private boolean initViews() {
        return !(this.getClass().getSimpleName().equals(WidgetSettingActivity.class.getSimpleName())
                || this.getClass().getSimpleName().equals(LogInActivity.class.getSimpleName())
                || this.getClass().getSimpleName().equals(WidgetConfigureActivity.class.getSimpleName())
                || this.getClass().getSimpleName().equals(WidgetBarcodePopupActivity.class.getSimpleName())
                || this.getClass().getSimpleName().equals(WidgetPaymentPayActivity.class.getSimpleName())
                || this.getClass().getSimpleName().equals(WidgetStampConfigureActivity.class.getSimpleName())
                || this.getClass().getSimpleName().equals(PopUpActivity.class.getSimpleName())
        );
    }

    @Override
    protected void onResume() {
        if (!getClass().getSimpleName().equals(LogInManagerActivity.class.getSimpleName())) {
            currentInstance = this;
        }

        // Handles a clock that moved backward. With lastActiveTime at 10000 and the current time
        // at 9000, the difference would be -1000, which is below lockTimeout, so back presses
        // would be ignored until the clock caught up. Resetting the stamp avoids that.
        if (System.currentTimeMillis() < lastActiveTime) {
            lastActiveTime = System.currentTimeMillis();
        }

        if (BaseActivity.lastActivity != null) {
            BaseActivity.lockRequested = true;
        }

        if (justCreated) {
            lastActiveTime = System.currentTimeMillis();
            justCreated = false;
        }

        // The lock check runs before super.onResume, so SettingLockActivity is started before this
        // screen finishes resuming.
        if (this.lockEnabled && !this.ignoreLock) {
            bindListeners();
        }


        super.onResume();

        // With an empty access token, checkPinRegistration finishes this activity and opens intro
        // or login instead.
        if (AppConfig2.accessToken.length() < 1) {
            checkPinRegistration();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receivers are unregistered before the dialogs are dismissed and before
        // super.onDestroy, matching the registrations made in onCreate.
        unregisterReceiver(screenReceiver);
        BroadcastHelper.getInstance(this.getApplicationContext()).unregisterReceiver(this.finishReceiver);
        BroadcastHelper.getInstance(this.getApplicationContext()).unregisterReceiver(this.loginReceiver);

        hideLoadingDialog();

        screenReceiver = null;
        finishReceiver = null;
        loginReceiver = null;

        if (this.errorDialog != null) {
            this.errorDialog.dismiss();
            this.errorDialog = null;
        }
        LogUtil2.debug("BaseActivity", "onDestroy() call");
        super.onDestroy();
    }

    /**
     * Returns the cached settings, fetching the singleton again if the field is null.
     */
    public WalletProperties getWalletManager() {
        if (this.appSettings == null) {
            appSettings = WalletProperties.getInstance();
        }
        return this.appSettings;
    }

    /**
     * Lazily builds the wait dialog (type 2) with a default cancel listener. Any exception is
     * swallowed, which leaves waitDialog null.
     */
    private void initInputFields() {
        try {
            if (waitDialog == null) {
                waitDialog = CustomDialogFragment.newInstance(2);
                FinishOnCancelListener2 waitCancelListener = new FinishOnCancelListener2(this);
                waitDialog.setOnCancelListener(waitCancelListener);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Despite its name, this shows the wait dialog and allows it to be cancelled.
     */
    public void dismissProgress() {
        showCancelableWaitDialog(true);
    }

    /**
     * A null fragment manager means the dialog is not yet attached. The dialog is therefore added
     * only once, and repeated calls while it shows do nothing.
     */
    public void showCancelableWaitDialog(boolean isCancel) {
        try {
            initInputFields();

            if (waitDialog.getFragmentManager() == null) {
                waitDialog.setCancelable(isCancel);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.show(getFragmentManager(), "WAIT");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Dismisses the dialog and discards it only when it is attached. An unattached dialog keeps
     * its listeners for the next show.
     */
    public void hideLoadingDialog() {
        try {
            if (waitDialog != null && waitDialog.getFragmentManager() != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces the default cancel listener on the lazily created wait dialog. A later
     * hideLoadingDialog discards this listener along with the dialog.
     */
    public void setWaitCancelListener(DialogInterface.OnCancelListener cancelListener) {
        initInputFields();
        this.waitDialog.setOnCancelListener(cancelListener);
    }

    public void setWaitKeyListener(DialogInterface.OnKeyListener keyListener) {
        initInputFields();
        this.waitDialog.setOnKeyListener(keyListener);
    }

    /**
     * The lock screen opens only when the lock setting is on and a request is pending. The request
     * flag is cleared before the activity starts, so a second resume does not open it again.
     */
    private void bindListeners() {
        if (this.appSettings.isLock(this) && BaseActivity.lockRequested) {
            BaseActivity.lockRequested = false;
            startAuthFlow();
        }
    }

    private void startAuthFlow() {
        Intent intent = new Intent(this, SettingLockActivity.class);
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing SettingLockActivity forward instead of
        // stacking another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("lock_screen", true);
        startActivity(intent);
    }

    //////////////////////////////////////////////
    // menu related functions and helpers
    //////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu is inflated only into an empty menu. A subclass that adds items before
        // calling this method keeps its own menu without the shared entries.
        if (menu.size() <= 0) {
            getMenuInflater().inflate(2131427330, menu);

            if (AppConfig2.hideHelpMenu) {
                menu.removeItem(R.id.menu_help);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.menu_notification:
                // In login state 0 the notification item shows the network error popup instead of
                // opening notices.
                if (LoginState.getState() == 0) {
                    showNetworkErrorPopup(false);
                } else {
                    intent = new Intent(this, SupportNoticeActivity.class);
                    // CLEAR_TOP and SINGLE_TOP reuse an existing instance of the target screen and
                    // clear the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;

            case R.id.menu_setting:
                intent = new Intent(this, SettingMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);
                break;
            case R.id.menu_help:

                intent = new Intent(this, SupportMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);

                break;
        }

        // The base handler is always called, including for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the user to IntroActivity when no login key has been saved, and to LogInActivity
     * otherwise. This activity then finishes.
     */
    private void checkPinRegistration() {
        Intent intent = null;
        if (!getWalletManager().isHasBeenLoginKey(getApplicationContext())) {
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, LogInActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        this.startActivity(intent);
        finish();
    }

    /**
     * The error dialog is dismissed on configuration change, but the field keeps its reference.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (errorDialog != null && errorDialog.getDialog() != null && errorDialog.getDialog().isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * With the network up and login state 0, this shows a two-button dialog unless an "ERROR"
     * fragment already exists. With the network up in any other state, it shows the plain error
     * with code APP1N0002. Without a network, it shows code APP1N0001. Returns at once while
     * finishing, and swallows exceptions.
     */
    public void showNetworkErrorPopup(boolean bFinishOnOk) {
        try {
            if (isFinishing()) {
                return;
            }

            StringBuffer msg = null;
            // Logs the class, method and line of one frame of the current stack, for tracing where
            // the popup was requested from.
            StackTraceElement[] calls = Thread.currentThread().getStackTrace();
            if (calls != null) {
                StackTraceElement call = calls[3];
                if (call != null) {
                    msg = new StringBuffer();
                    msg.append(call.getClassName()).append('.').append(call.getMethodName()).append('(').append(call.getLineNumber());
                    LogUtil2.info("BaseActivity", "Network Error Popup A Call : " + msg);

                }
            }

            if (NetworkManager.isNetworkAvailable(this)) {
                if ((LoginState.getState() == 0)) {
                    FragmentManager fm = getFragmentManager();
                    if (fm.findFragmentByTag("ERROR") == null) {
                        errorDialog = CustomDialogFragment.newInstance(1);
                        errorDialog.setTitleResource(2131296804);
                        errorDialog.setMessage2(getString(2131296805) + " (APP1N0002)");
                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.setCancelable(false);
                        errorDialog.setNegativeButton(2131296469, new CallbackClickListener(this));
                        errorDialog.setPositiveButton(2131296368, new ActionClickListener3(this));
                        errorDialog.show(fm, "ERROR");
                    }

                } else {
                    showErrorDialog(getString(2131296305), getString(2131296332) + " (APP1N0002)", bFinishOnOk);
                }

            } else {
                showErrorDialog(getString(2131296305), getString(2131296332) + " (APP1N0001)", bFinishOnOk);
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Wraps the given code in a new ApiResult whose other arguments are null or 0, then handles it
     * like any API failure.
     */
    public void showNetworkError(String errorCode, boolean bFinishOnOk) {
        try {
            StringBuffer msg = null;
            StackTraceElement[] calls = Thread.currentThread().getStackTrace();
            if (calls != null) {
                StackTraceElement call = calls[3];
                if (call != null) {
                    msg = new StringBuffer();
                    msg.append(call.getClassName()).append('.').append(call.getMethodName()).append('(').append(call.getLineNumber());
                    LogUtil2.info("BaseActivity", "Network Error Popup B Call : " + msg);

                }
            }

            showApiError(new ApiResult(null, null, null, errorCode, 0, null), bFinishOnOk);

        } catch (Exception ignore) {
        }
    }

    /**
     * Decides the error handling in a fixed order: null result, then session or token errors, then
     * login-state-2 handling, then a plain dialog. Returns at once while finishing, and swallows
     * exceptions.
     */
    public void showApiError(ApiResult result, boolean bFinishOnOk) {
        try {
            if (isFinishing()) {
                return;
            }
            String titleText = getString(2131296420);
            String msgText = getString(2131296305);

            if (result == null) {
                showErrorDialog(titleText, msgText, bFinishOnOk);
            } else {
                String apiName = result.getName();
                String errorException = result.getValue();
                int errorHTTPCode = result.getType();
                String errorResultCode = result.getTag();
                Object errorCheck = result.getPayload();

                LogUtil2.error("BaseActivity", "Server            = " + AppConfig2.serverType.name());
                LogUtil2.error("BaseActivity", "Error API         = " + (apiName == null ? "null" : apiName));
                LogUtil2.error("BaseActivity", "Error Exception   = " + (errorException == null ? "null" : errorException));
                LogUtil2.error("BaseActivity", "Error HTTP result = " + errorHTTPCode);
                LogUtil2.error("BaseActivity", "Error Result Code = " + (errorResultCode == null ? "null" : errorResultCode));
                LogUtil2.error("BaseActivity", "Error DownloadObject check = " + (errorCheck != null ? "Object is not null" : "Object is null"));

                // Three exception names and three result codes are treated as an expired session.
                // They trigger retryLogin and skip every dialog below.
                if ("BrokenWalletToken".equals(errorException) || "WalletTokenNull".equals(errorException)
                        || "SessionExpired".equals(errorException) || "CIF1N1002".equals(errorResultCode) || "CIF2N1997".equals(errorResultCode) || "CIF2N1995".equals(errorResultCode)) {
                    retryLogin();
                    return;
                }

                // In login state 2 with a network, CMN2N2006 and the five CIF codes below end in
                // the terminating dialog, and every other result gets the login error dialog.
                // Without a network, the login is cancelled, the state drops to -2, and handling
                // falls through to the plain dialog.
                if (LoginState.getState() == 2) {
                    if (NetworkManager.isNetworkAvailable(this)) {
                        if ((errorResultCode != null) && (errorResultCode.equals("CMN2N2006"))) {
                            showTerminateDialog(errorResultCode);
                            return;
                        } else if ((errorResultCode != null && errorResultCode.equals("CIF2N1996"))
                                || (errorResultCode != null && errorResultCode.equals("CIF3N9005"))
                                || (errorResultCode != null && errorResultCode.equals("CIF2N9006"))
                                || (errorResultCode != null && errorResultCode.equals("CIF2N9104"))
                                || (errorResultCode != null && errorResultCode.equals("CIF2N9102"))) {
                            showTerminateDialog(errorResultCode);
                            return;
                        } else {
                            showLoginErrorDialog(result, bFinishOnOk);
                            return;
                        }
                    } else {
                        LoginState.getInstance(this).cancelLogin();
                        LoginState.setState(-2);
                    }
                }

                // The result code takes priority over the exception text for the suffix. For
                // example, code null with exception "IOException" gives " (IOException)", and both
                // empty give an empty suffix.
                String errrorMsgSub = "";
                if (TextUtils.isEmpty(errorResultCode)) {
                    if (TextUtils.isEmpty(errorException)) {
                        errrorMsgSub = "";
                    } else {
                        errrorMsgSub = " (" + errorException + ")";
                    }
                } else {
                    errrorMsgSub = " (" + errorResultCode + ")";
                }

                // When an exception text is present, the code table is never consulted, even if a
                // result code also exists. Only "NotLogin" gets its own fixed text.
                if (!TextUtils.isEmpty(errorException)) {
                    if (errorException.equals("NotLogin")) {
                        showErrorDialog("Log out", "You need to be logged-in to use a service", bFinishOnOk);
                    } else {
                        showErrorDialog(getString(2131296305), getString(2131296332) + errrorMsgSub, bFinishOnOk);
                    }
                } else if (!TextUtils.isEmpty(errorResultCode)) {
                    // A code found in the table supplies both title and message. An unknown code
                    // keeps the default title and message and only appends itself as the suffix.
                    ErrorCodeEntry errorCode = CodeTable.getInstance().lookup(errorResultCode);
                    if (errorCode != null) {
                        titleText = getString(errorCode.getTitleResId());
                        msgText = getString(errorCode.getMessageResId()) + errrorMsgSub;
                    } else {
                        msgText += errrorMsgSub;
                    }
                    showErrorDialog(titleText, msgText, bFinishOnOk);
                } else {
                    showErrorDialog(titleText, msgText, bFinishOnOk);
                }
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Shows the login error dialog unless an error dialog is visible, the activity is finishing,
     * or an "ERROR" fragment exists. result must be non-null; otherwise the exception is swallowed
     * and nothing is shown.
     */
    public void showLoginErrorDialog(ApiResult result, boolean bFinishOnOk) {
        try {
            if (errorDialog != null && errorDialog.isVisible()) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            FragmentManager fm = getFragmentManager();
            if (fm.findFragmentByTag("ERROR") == null) {
                String resultCode = result.getTag();
                String throwable = result.getValue();
                String autologinErrorMsgSub = "";

                if (TextUtils.isEmpty(resultCode)) {
                    if (TextUtils.isEmpty(throwable)) {
                        autologinErrorMsgSub = "";
                    } else {
                        autologinErrorMsgSub = " (" + throwable + ")";
                    }
                } else {
                    autologinErrorMsgSub = " (" + resultCode + ")";
                }

                LogUtil2.debug("BaseActivity", "showErrorDialogForLogIn");

                // The simple class name is handed to the redirect listener on the negative button.
                String logInPackageName = this.getClass().getSimpleName();

                errorDialog = CustomDialogFragment.newInstance(1);
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setCancelable(false);
                errorDialog.setTitleResource(2131296575);
                errorDialog.setMessage2(getString(2131297020) + autologinErrorMsgSub);
                errorDialog.setNegativeButton(2131296690, new LoginRedirectClickListener(this, logInPackageName));

                // The positive button depends on whether a login key has been saved:
                // ConditionalFinishClickListener when one exists, DismissFinishClickListener2 when
                // none does.
                if (WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext())) {
                    errorDialog.setPositiveButton(2131296545, new ConditionalFinishClickListener(this, bFinishOnOk));
                } else {
                    errorDialog.setPositiveButton(2131296469, new DismissFinishClickListener2(this, bFinishOnOk));
                }

                errorDialog.show(fm, "ERROR");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The first error wins: a second call while an "ERROR" fragment is attached or errorDialog is
     * visible shows nothing. Empty title or content falls back to defaults, and empty content
     * carries the APP9N9999 suffix.
     */
    public void showErrorDialog(String title, String content, boolean bFinishOnOk) {
        try {
            if (isFinishing()) {
                return;
            }

            StringBuffer msg = null;
            StackTraceElement[] calls = Thread.currentThread().getStackTrace();
            if (calls != null) {
                // This reads one frame deeper than the network popups do, for the caller-tracing
                // log line.
                StackTraceElement call = calls[4];
                if (call != null) {
                    msg = new StringBuffer();
                    msg.append(call.getClassName()).append('.').append(call.getMethodName()).append('(').append(call.getLineNumber());
                    LogUtil2.info("BaseActivity", "Error Dialog Call : " + msg);

                }
            }

            // The wait dialog is hidden before the duplicate check, so even a suppressed error
            // clears the loading indicator.
            hideLoadingDialog();

            FragmentManager fm = getFragmentManager();
            if (fm.findFragmentByTag("ERROR") != null || (this.errorDialog != null && this.errorDialog.isVisible())) {
                return;
            }

            String tempMsg = "";
            String tempTitle = "";

            if (title != null && title.length() > 0) {
                tempTitle = title;
            } else {
                tempTitle = getString(2131296305);
            }

            if (content != null && content.length() > 0) {
                tempMsg = content;
            } else {
                tempMsg = getString(2131296332) + " (APP9N9999)";
            }

            this.errorDialog = CustomDialogFragment.newInstance(1);
            this.errorDialog.setTitle(tempTitle);
            this.errorDialog.setMessage2(tempMsg);
            this.errorDialog.setCanceledOnTouchOutside(false);
            this.errorDialog.setCancelable(false);
            // A finishing positive button is added only when bFinishOnOk is set. Otherwise the
            // dialog gets no button from this method.
            if (bFinishOnOk) {
                errorDialog.setPositiveButton((String) null, new FinishClickListener4(this));
            }

            this.errorDialog.show(fm, "ERROR");
        } catch (Exception ignore) {
        }
    }

    /**
     * Dismisses the dialog only while it is attached, and keeps the reference.
     */
    public void dismissErrorDialog() {
        try {
            if (this.errorDialog != null && this.errorDialog.getFragmentManager() != null) {
                this.errorDialog.dismiss();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The error dialog is dismissed and released before the activity finishes.
     */
    @Override
    public void finish() {
        if (this.errorDialog != null) {
            this.errorDialog.dismiss();
            this.errorDialog = null;
        }
        super.finish();

    }

    /**
     * Set before onResume runs to skip the lock check on that resume.
     */
    public void setIgnoreLock(boolean value) {
        this.ignoreLock = value;
    }

    /*
     * Back button pressed by device back key
     */
    @Override
    public void onBackPressed() {
        LogUtil2.debug("BaseActivity", "onBackPressed()");

        // Ignore back presses shortly after the activity was created.
        if (isWithinGracePeriod()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * True while fewer than lockTimeout milliseconds have passed since lastActiveTime. With the
     * default of 600, a back press 400 ms after the first resume is ignored, and one at 700 ms
     * goes through.
     */
    public boolean isWithinGracePeriod() {
        return ((System.currentTimeMillis() - lastActiveTime) < lockTimeout);
    }

    public static BaseActivity getCurrentActivity() {
        return currentInstance;
    }

    /**
     * Empty hook that subclasses override to receive the login outcome from dispatchLoginResult.
     */
    protected void onRetryResult(boolean isSuccess, Intent intent) {
    }

    /**
     * Empty hook that subclasses override. dispatchLoginResult calls it only after a failed login.
     */
    protected void onLoginComplete() {
    }

    /**
     * Called by LoginCompleteReceiver when a login ends: onRetryResult with its outcome, then
     * onLoginComplete when the login was cancelled.
     */
    public void dispatchLoginResult(boolean success, Intent intent) {
        onRetryResult(success, intent);
        if (!success) {
            onLoginComplete();
        }
    }

    /**
     * Clears the error dialog and, unless the login state is already 2, starts the default login
     * again.
     */
    public void resetAfterError() {
        this.dismissErrorDialog();

        if (LoginState.getState() != 2) {
            LoginState.getInstance(this).startDefaultLogin();
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button is bound to ExitAppClickListener. It does
     * nothing when an "ERROR" fragment already exists. Unknown codes fall back to the default
     * title and message with the code appended.
     */
    public void showTerminateDialog(String errorCode) {
        LogUtil2.debug("BaseActivity", "terminateAppdialog(String) errorcode : " + errorCode);

        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag("ERROR") == null) {
            errorDialog = CustomDialogFragment.newInstance(1);

            ErrorCodeEntry errorCodeEntry = CodeTable.getInstance().lookup(errorCode);
            if (errorCodeEntry != null) {
                errorDialog.setTitleResource(errorCodeEntry.getTitleResId());
                errorDialog.setMessage2(getString(errorCodeEntry.getMessageResId()) + " (" + errorCode + ")");
            } else {
                errorDialog.setTitleResource(2131296305);
                errorDialog.setMessage2(getString(2131296332) + " (" + errorCode + ")");
            }
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.setPositiveButton(2131296368, new ExitAppClickListener(this));
            errorDialog.show(fm, "ERROR");
        }
    }

    public void retryLogin() {
        LogUtil2.debug("BaseActivity", "Expired Login. Retry Login");

        String packageName = getClass().getSimpleName();
        // The two external ticket screens start LogInActivity for a result under their own request
        // codes, which lets them continue after login. Every other screen restarts the default
        // login in place.
        if (ExternalTicketDownloadActivity.class.getSimpleName().equals(packageName)) {
            startActivityForResult(new Intent(getApplicationContext(), LogInActivity.class), 1101);

        } else if (ExternalTicketDetailViewActivity.class.getSimpleName().equals(packageName)) {
            startActivityForResult(new Intent(getApplicationContext(), LogInActivity.class), 1201);
        } else {
            resetAfterError();
        }
    }
}
