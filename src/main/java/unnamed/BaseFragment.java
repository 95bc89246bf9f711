/*
 * Base fragment that manages one progress dialog and one tracked alert dialog, turns API and
 * network failures into error dialogs, and sends the user to the intro or login flows. It keeps a
 * static pointer to the fragment most recently created or resumed. While its view exists it keeps
 * a login-complete broadcast receiver registered. onDestroyView and onDetach close both dialogs.
 * showApiError is the main dispatcher: session failures go to the activity's retryLogin, login
 * state 2 may add a terminate or login-required dialog, and the rest end in showErrorDialog with a
 * code suffix. Button and cancel listeners are small separate classes that hold this fragment.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    /**
     * Created lazily by initProgressDialog and set back to null after a successful dismiss, so the
     * next show builds a fresh dialog and cancel listener.
     */
    private CustomDialogFragment progressDialog = null;
    /**
     * Holds whichever alert was shown last; every show method overwrites it, so dismissAlertDialog
     * and the lifecycle callbacks only reach the newest one.
     */
    private CustomDialogFragment alertDialog = null;
    /**
     * Set in onCreate and onResume; cleared in onDetach if it still refers to this fragment.
     */
    private static BaseFragment instance = null;

    /**
     * Created with the instance and again in onCreateView if null, registered in onCreateView, and
     * unregistered and set to null in onDestroyView.
     */
    private BroadcastReceiver receiver = new LoginCompleteReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.debug(TAG, "onCreate");
        // Published before any view exists, so getInstance can return a fragment whose view is not
        // yet created.
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        IntentFilter screenReceiver = new IntentFilter();
        screenReceiver.addAction("android.intent.action.SCREEN_OFF");
        screenReceiver.addAction("android.intent.action.SCREEN_ON");

        IntentFilter appReceiver = new IntentFilter();
        appReceiver.addAction("complete_login_message");

        // onDestroyView sets the receiver to null, so a view created again after that needs a new
        // receiver before registering.
        if (receiver == null) {
            receiver = new LoginCompleteReceiver(this);
        }
        // Registers for the "complete_login_message" action through BroadcastHelper on the
        // application context; onDestroyView unregisters it.
        BroadcastHelper.getInstance(WalletApplication.getInstance()).registerReceiver(receiver, appReceiver);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Set before the activity check, so even a fragment without an activity becomes the
        // current instance on resume.
        instance = this;
        if (getActivity() != null) {
            super.onResume();
            // An empty session token sends the user back to the intro screen and returns here,
            // skipping the later super call.
            if (AppConfig2.sessionToken.length() < 1) {
                restartIntro2();
                return;
            }
        }
        super.onResume();
    }

    protected WalletProperties getWalletManager() {
        return WalletProperties.getInstance();
    }

    /**
     * Builds the dialog once with a cancel listener that finishes the activity when login state is
     * 2; an exception during creation is swallowed and leaves progressDialog null.
     */
    private void initProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = CustomDialogFragment.newInstance(2);
                progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            }
        } catch (Exception e) {
        }
    }

    public void showProgressDialog() {
        // Shorthand for a progress dialog the user can cancel with Back.
        showProgressDialogCancelable(true);
    }

    public void showProgressDialogCancelable(boolean cancelable) {
        try {
            initProgressDialog();
            LogUtil2.verbose(TAG, "showProgressDialog mProgressDialog : " + progressDialog.toString());
            // A non-null fragment manager means the dialog is already shown, so repeated calls do
            // not stack copies; any exception, such as one from show, is swallowed.
            if (progressDialog.getFragmentManager() == null) {
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show(getFragmentManager(), "WAIT");
            }
        } catch (Exception e) {
        }
    }

    public void dismissProgressDialog() {
        try {
            // Only an attached dialog is dismissed and dropped; an unattached one is kept and
            // reused by the next show.
            if (progressDialog != null && progressDialog.getFragmentManager() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    public void setProgressCancelListener(DialogInterface.OnCancelListener listener) {
        // Creates the dialog first if needed, then replaces the default ProgressCancelListener
        // with the caller's listener.
        initProgressDialog();
        progressDialog.setOnCancelListener(listener);
    }

    private void restartIntro2() {
        Intent intent = new Intent(getActivity(), IntroActivity.class);
        // Starts IntroActivity in a new task with the activities above it cleared, then finishes
        // the host activity if there still is one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        );
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        } else {
            LogUtil2.debug(TAG, "restartIntro() : getActivity() is null");
        }
    }

    /**
     * Online in state 0: offers exit or retry with code APP1N0002. Online in any other state:
     * plain error with APP1N0002. Offline: plain error with APP1N0001. With finish set, the plain
     * error's button finishes the activity.
     */
    public void showNetworkErrorDialog(boolean finish) {
        try {
            // A detached fragment shows nothing; any failure while building the dialog is
            // swallowed.
            if (!isDetached()) {
                StringBuffer stringBuffer = new StringBuffer();
                // Logs the class, method and line taken from a stack frame to trace which code
                // raised the popup.
                StackTraceElement frame = Thread.currentThread().getStackTrace()[1];
                if (frame != null) {
                    LogUtil2.info(TAG, "Network Error Popup A Call : " + stringBuffer.append(frame.getClassName())
                            .append('.')
                            .append(frame.getMethodName())
                            .append('(')
                            .append(frame.getLineNumber()));
                }
                if (NetworkManager.isNetworkAvailable(WalletApplication.getInstance())) {
                    if (LoginState.getState() == 0) {
                        // Exit calls exitApp and retry calls retryOperation, and each then
                        // dismisses the alert; neither Back nor an outside touch closes it.
                        alertDialog = CustomDialogFragment.newInstance(1);
                        alertDialog.setTitleResource(2131296804);
                        alertDialog.setMessage2(
                                getString(2131296805) + " (APP1N0002)"
                        );
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.setNegativeButton(2131296469, new ExitDialogClickListener(this));
                        alertDialog.setPositiveButton(2131296368, new RelogDialogClickListener(this));
                        alertDialog.show(getFragmentManager(), null);
                    } else {
                        showErrorDialog(getString(2131296305), getString(2131296332) + " (APP1N0002)", finish);
                    }
                } else {
                    showErrorDialog(getString(2131296305), getString(2131296332) + " (APP1N0001)", finish);
                }
            }
        } catch (Exception e) {
        }
    }

    public void showErrorMessage(String message, boolean finish) {
        try {
            // Uses the same stack-frame trace as the network popup, labelled B.
            StringBuffer stringBuffer = new StringBuffer();
            StackTraceElement frame = Thread.currentThread().getStackTrace()[1];
            if (frame != null) {
                LogUtil2.info(TAG, "Network Error Popup B Call : " + stringBuffer.append(frame.getClassName())
                        .append('.')
                        .append(frame.getMethodName())
                        .append('(')
                        .append(frame.getLineNumber()));
            }
            // Wraps the message in an ApiResult whose other fields are null or 0 and sends it
            // through showApiError, so that method's rules decide the dialog.
            showApiError(new ApiResult(null, null, null, message, 0, null), finish);
        } catch (Exception e) {
        }
    }

    public WalletProperties getUserPreference() {
        return WalletProperties.getInstance();
    }

    public void showApiError(ApiResult apiResult, boolean finish) {
        try {
            if (!isDetached()) {
                String errorTitle = getString(2131296420);
                String errorMessage = getString(2131296305);
                if (apiResult == null) {
                    showErrorDialog(errorTitle, errorMessage, finish);
                    return;
                }

                String api = apiResult.getName();
                String result = apiResult.getValue();
                int httpResult = apiResult.getType();
                String resultCode = apiResult.getTag();
                Object payload = apiResult.getPayload();

                // Logs every field and writes "null" for missing strings; for the payload it logs
                // only whether one is present.
                LogUtil2.error(TAG, "Error API         = " + (api == null ? "null" : api));
                LogUtil2.error(TAG, "Error Exception   = " + (result == null ? "null" : result));
                LogUtil2.error(TAG, "Error HTTP result = " + httpResult);
                LogUtil2.error(TAG, "Error Result Code = " + (resultCode == null ? "null" : resultCode));
                LogUtil2.error(TAG, "Error DownloadObject check = " + (payload == null ? "Object is null" : "Object is not null"));
                // Session failures (the three result texts or the three codes) show no dialog here
                // and go straight to the activity's retryLogin; the cast requires the host to be a
                // BaseActivity.
                if (!"BrokenWalletToken".equals(result)
                        && !"WalletTokenNull".equals(result)
                        && !"SessionExpired".equals(result)
                        && !"CIF1N1002".equals(resultCode)
                        && !"CIF2N1997".equals(resultCode)
                        && !"CIF2N1995".equals(resultCode)) {
                    // In state 2 the login is cancelled and the state set to -2 whether or not the
                    // network is up; the terminate or login-required dialog appears only when it
                    // is. The error dialog below still follows in both cases.
                    if (LoginState.getState() == 2) {
                        if (NetworkManager.isNetworkAvailable(WalletApplication.getInstance())) {
                            // Codes CMN2N2006, CIF2N1996, CIF3N9005 and CIF2N9006 get the
                            // terminate dialog, whose button broadcasts finish_application; any
                            // other code, including null, gets the login-required dialog.
                            if (resultCode != null && resultCode.equals("CMN2N2006")) {
                                showTerminateDialog(resultCode);
                            } else if (resultCode != null && (resultCode.equals("CIF2N1996")
                                    || resultCode.equals("CIF3N9005")
                                    || resultCode.equals("CIF2N9006"))) {
                                showTerminateDialog(resultCode);
                            } else {
                                showLoginRequiredDialog(apiResult);
                            }
                        }

                        LoginState.getInstance(getActivity()).cancelLogin();
                        LoginState.setState(-2);
                    }

                    // The suffix prefers the tag, then the value, else stays empty: tag "X1" gives
                    // " (X1)", and an empty tag with value "Timeout" gives " (Timeout)".
                    String errorCode = "";
                    if (TextUtils.isEmpty(apiResult.getTag())) {
                        if (!TextUtils.isEmpty(apiResult.getValue())) {
                            errorCode = " (" + apiResult.getValue() + ")";
                        }
                    } else {
                        errorCode = " (" + apiResult.getTag() + ")";
                    }

                    // A non-empty result text wins over the code: "NotLogin" gets fixed English
                    // text, and any other text gets the generic message plus the suffix.
                    if (!TextUtils.isEmpty(result)) {
                        if (result.equals("NotLogin")) {
                            showErrorDialog("Log out", "You need to be logged-in to use a service", finish);
                        } else {
                            showErrorDialog(getString(2131296305), getString(2131296332) + errorCode, finish);
                        }
                    } else {
                        if (!TextUtils.isEmpty(resultCode)) {
                            // With only a code, CodeTable supplies the title and message
                            // resources; an unknown code keeps the generic title and message, and
                            // the suffix is still added.
                            ErrorCodeEntry code = CodeTable.getInstance().lookup(resultCode);
                            String message;
                            if (code != null) {
                                errorTitle = getString(code.getTitleResId());
                                message = getString(code.getMessageResId()) + errorCode;
                            } else {
                                message = errorMessage + errorCode;
                            }

                            showErrorDialog(errorTitle, message, finish);
                        } else {
                            showErrorDialog(errorTitle, errorMessage, finish);
                        }
                    }
                } else {
                    ((BaseActivity) getActivity()).retryLogin();
                }
            }
        } catch (Exception e) {
        }
    }

    public void showLoginRequiredDialog(ApiResult result) {
        try {
            // Does nothing while a tracked alert is visible or the fragment is detached, so a
            // second call cannot stack a second alert.
            if ((alertDialog == null || !alertDialog.isVisible()) && !isDetached()) {
                FragmentManager fragmentManager = getFragmentManager();
                String errorCode = "";
                // Builds the code suffix by the same tag-then-value rule as showApiError.
                if (TextUtils.isEmpty(result.getTag())) {
                    if (!TextUtils.isEmpty(result.getValue())) {
                        errorCode = " (" + result.getValue() + ")";
                    }
                } else {
                    errorCode = " (" + result.getTag() + ")";
                }
                // The simple class name lets the login button choose between starting
                // LogInActivity for a result and the general login flow.
                String className = getClass().getSimpleName();
                alertDialog = CustomDialogFragment.newInstance(1);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                LogUtil2.debug(TAG, "BaseFragment need Login.");
                alertDialog.setTitleResource(2131296575);
                alertDialog.setMessage2(getString(2131297020) + errorCode);
                // Negative starts login through LoginDialogClickListener; positive cancels the
                // login and closes the alert.
                alertDialog.setNegativeButton(2131296690, new LoginDialogClickListener(this, className));
                alertDialog.setPositiveButton(2131296545, new LogoutDialogClickListener(this));
                alertDialog.show(fragmentManager, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the progress dialog first. Only with finish set does the non-cancelable error dialog get a
     * button, which finishes the activity.
     */
    private void showErrorDialog(String title, String message, boolean finish) {
        try {
            if (!isDetached()) {
                StringBuffer stringBuffer = new StringBuffer();
                // Logs the calling frame, as the other popups do.
                StackTraceElement frame = Thread.currentThread().getStackTrace()[1];
                if (frame != null) {
                    LogUtil2.info(TAG, "Error Dialog Call : " + stringBuffer.append(frame.getClassName())
                            .append('.')
                            .append(frame.getMethodName())
                            .append('(')
                            .append(frame.getLineNumber()));
                }
                dismissProgressDialog();
                // Overwrites alertDialog, so an earlier alert object is no longer reachable by
                // dismissAlertDialog.
                alertDialog = CustomDialogFragment.newInstance(1);
                alertDialog.setTitle(title);
                alertDialog.setMessage2(message);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                if (finish) {
                    alertDialog.setPositiveButton((String) null, new ErrorDialogClickListener2(this));
                }
                alertDialog.show(getFragmentManager(), null);
            }
        } catch (Exception e) {
        }
    }

    public void dismissAlertDialog() {
        try {
            // Same rule as dismissProgressDialog: only an attached alert is dismissed and cleared.
            if (alertDialog != null && alertDialog.getFragmentManager() != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDetach() {
        // Closes both dialogs so they do not outlive the fragment. The static pointer is cleared
        // only if no newer fragment has taken it.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        dismissProgressDialog();
        if (instance == this) {
            instance = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        dismissProgressDialog();
        // After unregistering, receiver is set to null so onCreateView builds a new one if the
        // view is created again.
        BroadcastHelper.getInstance(WalletApplication.getInstance()).unregisterReceiver(receiver);
        receiver = null;
        super.onDestroyView();
    }


    /**
     * Hook for subclasses; this base version only hides the progress dialog and ignores success
     * and the intent.
     */
    protected void onResultDismissProgress(boolean success, Intent intent) {
        dismissProgressDialog();
    }

    /**
     * Returns the most recently created or resumed fragment, or null before any or after it is
     * detached.
     */
    public static BaseFragment getInstance() {
        return instance;
    }

    protected void exitApp() {
        // Requires an attached activity; getActivity() is not checked here.
        getActivity().finish();
    }

    public void retryOperation() {
        // Hides the alert and shows progress, then starts the default login unless there is no
        // activity or the state is already 2.
        dismissAlertDialog();
        showProgressDialog();
        if (getActivity() != null && LoginState.getState() != 2) {
            LoginState.getInstance(getActivity()).startDefaultLogin();
        }
    }

    public void showTerminateDialog(String errorcode) {

        LogUtil2.debug(TAG, "terminateAppdialog errorcode : " + errorcode);

        FragmentManager manager = getFragmentManager();

        // The fragment tag "ERROR" acts as a guard, so at most one terminate dialog is attached at
        // a time.
        if (manager.findFragmentByTag("ERROR") == null) {
            alertDialog = CustomDialogFragment.newInstance(1);
            ErrorCodeEntry entry = CodeTable.getInstance().lookup(errorcode);

            // A known code uses its CodeTable title and message; otherwise the generic title and
            // message are used. Both get the code in parentheses, e.g. " (CMN2N2006)".
            if (entry != null) {
                alertDialog.setTitleResource(entry.getTitleResId());
                alertDialog.setMessage2(getString(entry.getMessageResId()) + " (" + errorcode + ")");
            } else {
                alertDialog.setTitleResource(2131296305);
                alertDialog.setMessage2(getString(2131296332) + " (" + errorcode + ")");
            }
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(2131296368, new ExitAppDialogClickListener(this));
            alertDialog.show(manager, "ERROR");
        }
    }
}
