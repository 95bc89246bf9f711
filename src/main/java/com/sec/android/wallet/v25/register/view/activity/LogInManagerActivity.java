/*
 * Runs one account step chosen by the int extra "request_parameter" and reports how it ended.
 * onCreate dispatches on that value to a launcher. Each launcher starts an activity in the
 * external account package for a result, under its own request code. onActivityResult routes by
 * that code: a success finishes the screen and ensures the login state's manager, and a failure
 * records an error in the shared SaeErrorCode singleton and shows a non-cancelable dialog. The
 * dialog's text and type are cached in fields so the dialog can be rebuilt after a configuration
 * change, and its button listeners reach back in through the static accessors.
 */
package com.sec.android.wallet.v25.register.view.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AppConfig2;
import unnamed.BroadcastHelper;
import unnamed.CustomDialogFragment;
import unnamed.LogInExitListener;
import unnamed.LogInFinishListener;
import unnamed.LogInResetFinishListener;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.PackageUtils;
import unnamed.SaeErrorCode;
import unnamed.WalletProperties;

public class LogInManagerActivity extends BaseActivity {
    /**
     * Set to true only when the dialog is shown, and cleared only through setDialogShown; while
     * true, onConfigurationChanged rebuilds the dialog.
     */
    private boolean errorDialogShown = false;
    /**
     * errorTitle and errorMessage are filled from SaeErrorCode only while empty. Because
     * SaeErrorCode is reset after each show, these cached copies are what lets a later re-show
     * keep the same text.
     */
    private String errorTitle;
    private String errorMessage;
    /**
     * 0 means not yet known and is filled from SaeErrorCode; 3 selects the two-button dialog, and
     * 1 makes sendCancelOrFinishBroadcast end the whole application.
     */
    private int errorType = 0;

    /**
     * Opens the account app's AccountView in ACCOUNT_VERIFY mode with the app's client
     * credentials. The result arrives under 103, the same code as sign-in, so both share one
     * result branch.
     */
    private void startResignin() {
        LogUtil2.debug("LogInManagerActivity", "REQUEST_SA_RESIGNIN");
        try {
            Intent intent = new Intent();
            intent.setClassName("com.osp.app.signin", "com.osp.app.signin.AccountView");
            intent.putExtra("client_id", AppConfig2.clientId);
            intent.putExtra("client_secret", AppConfig2.clientSecret);
            intent.putExtra("account_mode", "ACCOUNT_VERIFY");
            intent.putExtra("OSP_VER", "OSP_02");
            startActivityForResult(intent, 103);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // A missing target activity records the message code "0114" before the dialog reads
            // SaeErrorCode; other exceptions show whatever error state is already stored.
            SaeErrorCode.getInstance().setErrorCodeFromMessage("0114");
            showErrorDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * With errorType 1, the login state singleton is released and finish_application is broadcast;
     * every other type only broadcasts cancel_login_message, so the rest of the app decides what
     * to do.
     */
    private void sendCancelOrFinishBroadcast() {
        if (this.errorType == 1) {
            LoginState.releaseInstance();
            Intent intent = new Intent("finish_application");
            BroadcastHelper.getInstance(this).sendBroadcast(intent);
            return;
        }
        Intent intent = new Intent("cancel_login_message");
        BroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The target action comes from the caller's REQUIRED_PROCESS_ACTION extra, and all of the
     * caller's extras are copied over. The intent is limited to the account package, and its
     * result returns under 104.
     */
    private void startReauth(Intent intent) {
        try {
            LogUtil2.debug("LogInManagerActivity", "REQUEST_SA_REAUTH");
            Intent sreauthIntent = new Intent(intent.getStringExtra("REQUIRED_PROCESS_ACTION"));
            sreauthIntent.putExtras(intent);
            sreauthIntent.setPackage("com.osp.app.signin");
            startActivityForResult(sreauthIntent, 104);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            SaeErrorCode.getInstance().setErrorCodeFromMessage("0114");
            showErrorDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            showErrorDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A force-update result (105) shows the error dialog whatever its result code.
        if (requestCode == 105) {
            showErrorDialog();
        } else if (requestCode == 103) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Sign-in or verify succeeded: the screen is finished first, and only then is
                    // the login state's manager ensured.
                    finish();
                    LoginState.getInstance(this).ensureSaManager();
                    break;
                default:
                    // The error is stored from the result before showErrorDialog runs, because the
                    // dialog reads its title, message and type from SaeErrorCode.
                    SaeErrorCode.getInstance().setErrorCodeFromResult(resultCode, intent);
                    LogUtil2.debug("LogInManagerActivity", "REQUEST_SA_SIGNIN fail default");
                    showErrorDialog();
                    break;
            }
        } else if (requestCode != 104 && requestCode != 106) {
            if (requestCode == 9000) {
                // For 9000 the screen always finishes. When the given payment package is not
                // installed, the login state is also released and the whole app is told to finish.
                if (PackageUtils.isPackageInstalled(getApplicationContext(), "com.zihexin.payservice")) {
                    finish();
                } else {
                    LoginState.releaseInstance();
                    Intent finishIntent = new Intent("finish_application");
                    BroadcastHelper.getInstance(this).sendBroadcast(finishIntent);
                    finish();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            // Reauth results (104 and 106) are handled like sign-in, except that here the manager
            // is ensured before finish().
            switch (resultCode) {
                case Activity.RESULT_OK:
                    LoginState.getInstance(this).ensureSaManager();
                    finish();
                    break;
                default:
                    LogUtil2.debug("LogInManagerActivity", "REQUEST_SA_REAUTH default fail");
                    SaeErrorCode.getInstance().setErrorCodeFromResult(resultCode, intent);
                    showErrorDialog();
                    break;
            }
        }
    }

    /**
     * Does nothing while the activity is finishing or while the dialog is still visible, so
     * repeated failures do not stack dialogs. Example: a type of 3 gives a negative button with
     * LogInFinishListener and a positive one with LogInResetFinishListener. Any other type, say 1,
     * gives a single positive button with LogInExitListener.
     */
    public void showErrorDialog() {
        try {
            if (!isFinishing()) {
                FragmentManager fragmentManager = getFragmentManager();
                if ((this.errorDialog == null) || (!this.errorDialog.isVisible())) {
                    if ((this.errorTitle == null) || (this.errorTitle.length() == 0)) {
                        this.errorTitle = SaeErrorCode.getInstance().getTitle();
                    }
                    if ((this.errorMessage == null) || (this.errorMessage.length() == 0)) {
                        this.errorMessage = SaeErrorCode.getInstance().getMessage();
                    }
                    if (this.errorType == 0) {
                        this.errorType = SaeErrorCode.getInstance().getType();
                    }
                    this.errorDialog = CustomDialogFragment.newInstance(1);
                    this.errorDialog.setTitle(this.errorTitle);
                    this.errorDialog.setMessage2(this.errorMessage);
                    this.errorDialog.setCanceledOnTouchOutside(false);
                    // With both cancel paths off, the user can leave only through a button, so a
                    // listener always runs.
                    this.errorDialog.setCancelable(false);
                    if (this.errorType != 3) {
                        this.errorDialog.setPositiveButton(2131296368, new LogInExitListener(this));
                    } else {
                        this.errorDialog.setNegativeButton(2131296469, new LogInFinishListener(this));
                        this.errorDialog.setPositiveButton(2131296368, new LogInResetFinishListener(this));
                    }
                    this.errorDialogShown = true;
                    this.errorDialog.show(fragmentManager, null);
                    // The shared error is cleared after the dialog has taken its text, so the next
                    // failure starts from a fresh state.
                    SaeErrorCode.reset();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.debug("LogInManagerActivity", "onCreate");
        // A missing extra reads as -1 and falls to the default case, which logs and finishes.
        switch (getIntent().getIntExtra("request_parameter", -1)) {
            case 1001:
                startSignin();
                break;
            case 1002:
                startReauth(getIntent());
                break;
            case 1003:
                startResignin();
                break;
            case 1004:
                showErrorDialog();
                break;
            case 1005:
                startForceUpdate();
                break;
            case 1006:
                startReauthAidl(getIntent());
                break;
            default:
                LogUtil2.debug("LogInManagerActivity", "intent PARAMETER error");
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil2.debug("LogInManagerActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Rebuilds the dialog after rotation or a similar change; showErrorDialog returns early if
        // the dialog is still visible.
        if (this.errorDialogShown) {
            showErrorDialog();
        }
    }

    /**
     * The device sync status is set to false before the add-account screen opens.
     * SINGLE_TOP|CLEAR_TOP reuse an existing instance of that screen, and the result returns under
     * 103.
     */
    private void startSignin() {
        LogUtil2.debug("LogInManagerActivity", "REQUEST_SA_SIGNIN");
        try {
            WalletProperties.getInstance().setDeviceSyncStatus(this, false);
            Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("client_id", AppConfig2.clientId);
            intent.putExtra("client_secret", AppConfig2.clientSecret);
            intent.putExtra("mypackage", "com.sec.android.wallet");
            intent.putExtra("OSP_VER", "OSP_02");
            intent.putExtra("MODE", "ADD_ACCOUNT");
            startActivityForResult(intent, 103);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            SaeErrorCode.getInstance().setErrorCodeFromMessage("0114");
            showErrorDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Uses the separate update client credentials. Its result (105) always ends in the error
     * dialog.
     */
    private void startForceUpdate() {
        LogUtil2.debug("LogInManagerActivity", "force update SA");
        try {
            Intent intent = new Intent();
            intent.setClassName("com.osp.app.signin", "com.osp.app.signin.AccountView");
            intent.putExtra("client_id", AppConfig2.updateClientId);
            intent.putExtra("client_secret", AppConfig2.updateClientSecret);
            intent.putExtra("OSP_VER", "OSP_02");
            startActivityForResult(intent, 105);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            SaeErrorCode.getInstance().setErrorCodeFromMessage("0114");
            showErrorDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Asks for checklist validation with a light progress theme. The result comes back under 106
     * and is handled the same way as reauth.
     */
    private void startReauthAidl(Intent intent) {
        LogUtil2.debug("LogInManagerActivity", "REQUEST_SA_REAUTH_aidl");
        try {
            Intent checkListIntent = new Intent("com.msc.action.samsungaccount.REQUEST_CHECKLIST_VALIDATION");
            checkListIntent.putExtra("client_id", AppConfig2.clientId);
            checkListIntent.putExtra("client_secret", AppConfig2.clientSecret);
            checkListIntent.putExtra("progress_theme", "light");
            startActivityForResult(checkListIntent, 106);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            SaeErrorCode.getInstance().setErrorCodeFromMessage("0114");
            showErrorDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            showErrorDialog();
        }
    }

    // Field accessors for the listeners of this class.
    public static void setDialogShown(LogInManagerActivity a, boolean shown) { a.errorDialogShown = shown; }
    /**
     * The dialog's exit path goes through here, so it follows errorType to choose between cancel
     * and finish.
     */
    public static void sendLoginBroadcast(LogInManagerActivity a) { a.sendCancelOrFinishBroadcast(); }
}
