/*
 * Runs the app's login as a singleton state machine: the step field loginState picks where
 * startLogin resumes, and startPoint, taken from the stop-at argument, makes later steps return
 * early so a caller can end the chain at a chosen step. The full path refreshes carrier data and
 * asks for the app version, then creates the security objects, sends /app/initialization, and
 * later signs in. Each server reply goes to a main-looper handler object that calls back into this
 * instance. handleLoginCode turns the server's result code into a static login status and a screen
 * change, then releases the instance. The Context and status are static, so they outlive each
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreMultiPGActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import net.melvivio.ap.AppProtect;

public class LoginState {
    /**
     * Single live instance. getInstance creates it and releaseInstance clears it, so isExpired is
     * true between a release and the next getInstance.
     */
    private static LoginState instance = null;
    /**
     * Set only by the first getInstance before the private constructor runs, so the constructor's
     * package lookup always has a Context; later getInstance arguments are ignored.
     */
    static Context context = null;
    static String logTag = "LogInManager";
    /**
     * Set true when the notice dialog is shown and reset by the constructor; read through
     * isNoticeShowing.
     */
    static boolean noticeShowing = false;
    /**
     * Status values used here: -2 at start, 2 once startLogin gets a non-zero stop point, 1 when
     * the server asks for another screen, -1 on result code "0", and 0 after cancelLogin, which
     * makes handleLoginCode ignore later results.
     */
    private static int loginStatus = -2;
    /**
     * Set at most once per install, because setState(-1) persists the has-been-login key right
     * after setting it.
     */
    private static boolean cloFirstLogin = false;
    /**
     * Cleared by startDefaultLogin; while true, handleLoginCode does nothing with the result.
     */
    private static boolean loginBusy = false;
    private static Handler mappingHandler = new IdBindingHandler2();

    /**
     * Starts as "1" and is replaced by the parsed initialization reply; handleLoginCode compares
     * it against the known codes.
     */
    private String resultCode = "1";
    String appVersion = "";
    private SamsungAccountManager samsungAccountManager;
    private PushRegistration consentManager;
    private LoginResult loginInfo;
    AppProtect appProtect = null;
    CountDownTimer countDownTimer = null;
    CustomDialogFragment dialogFragment = null;
    private ViewCallback loginCallback = null;
    /**
     * sendSignInRequest sends only when canSignIn, initOk and verifyOk are all true; initRequest
     * resets all three before each initialization.
     */
    boolean canSignIn = false;
    boolean initOk = false;
    boolean verifyOk = false;
    boolean useSaAccount = false;
    private boolean loginDialogShown = false;
    boolean loginStarted = false;
    /**
     * Step selector read by startLogin: 11, 12 and 13 resume at those steps, and any other value
     * (10 by default) runs the full initialization.
     */
    int loginState = 10;
    /**
     * Stop marker: handleStep11 returns when it is 11, requestAccountInfoCall when 12, and
     * sendSignInRequest when 13; 19 lets the chain run to the end.
     */
    int startPoint = 19;
    /**
     * Cleared when startLogin stops at 19; otherwise it is only replaced by a non-null argument,
     * so an earlier handler is kept when null is passed.
     */
    Handler nextHandler = null;
    /**
     * All reply handlers are bound to the main looper, so the callbacks they make into this
     * instance run on the UI thread.
     */
    private Handler initHandler = new InitResponseHandler(this, Looper.getMainLooper());
    private Handler bindingHandler = new BindingResultHandler(this, Looper.getMainLooper());
    Handler pushHandler = new PushRegistrationHandler(this, Looper.getMainLooper());
    private Handler resultCheckHandler = new ResultCheckHandler(this, Looper.getMainLooper());
    private Handler serverHandler = new ServerResponseHandler(this, Looper.getMainLooper());
    private Handler errorHandler = new ErrorMessageHandler(this, Looper.getMainLooper());
    int retryCount = 0;
    int handshakeStep = 0;
    Handler handshakeHandler = new HandshakeHandler(this, Looper.getMainLooper());
    static Handler tokenHandler = new CloTokenHandler();
    static Handler cloLoginHandler = new DeActivationHandler();

    /**
     * Resets the static status on every new instance, so a login after releaseInstance starts
     * again from -2 and step 10.
     */
    private LoginState() {
        LogUtil2.debug(logTag, "Create LoginManager");
        noticeShowing = false;
        loginStatus = -2;
        loginState = 10;
        startPoint = 19;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            WalletProperties.getInstance().setAppVersion(context, appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // With no version name, an empty appVersion is what requestVersion later sends.
            appVersion = "";
        }
    }

    /**
     * Besides storing the status, -1 and -2 have side effects, and loginStatus is written only
     * after they have run.
     */
    public static void setState(int what) {
        LogUtil2.debug(logTag, "set login status : " + what);
        if (what == -1) {
            // The persisted key makes cloFirstLogin true only on the first successful login of the
            // install.
            if (WalletProperties.getInstance().isHasBeenLoginKey(context) == false) {
                cloFirstLogin = true;
                LogUtil2.debug("CLO", "setLoginState mCloFirstLogin=" + cloFirstLogin);
                WalletProperties.getInstance().setHasBeenLoginKey(context, true);
            }
            LogUtil2.debug("CLO", "NATIONAL_CLO_KEY : " + CarrierInfo.getInstance().isFunctionEnabled(context, "19"));
            if (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "19")) {
                // With the function enabled, a missing stored mapping ID triggers a request for
                // one; otherwise a token is fetched with the stored ID.
                if (WalletProperties.getInstance().getCloMappingId(WalletApplication.getInstance()).isEmpty()) {
                    CloManager.getInstance().requestMappingId(WalletApplication.getInstance(), mappingHandler);
                } else {
                    LogUtil2.debug("CLO", "CloMappingId : " + WalletProperties.getInstance().getCloMappingId(WalletApplication.getInstance()));
                    CloManager.getInstance().getToken(WalletApplication.getInstance(), tokenHandler);
                }
            }
			
			/* loginSuccessful */
            Intent intent = new Intent("complete_login_message");
            // Listeners get result code "0" here; cancelLogin sends the same action without this
            // extra.
            intent.putExtra("Login_resultCode", "0");
            BroadcastHelper.getInstance(WalletApplication.getInstance()).sendBroadcast(intent);
        } else if (what == -2) {
            // Status -2 also cancels the scan started by startDroidX.
            stopDroidX();
        }
        loginStatus = what;
    }

    public static int getState() {
        return loginStatus;
    }

    /**
     * The check is not synchronized, so it assumes calls come from one thread, as the main-looper
     * handlers here do.
     */
    public static LoginState getInstance(Context context) {
        LogUtil2.debug(logTag, "getInstance LoginManager");
        if (instance == null) {
            LoginState.context = context;
            instance = new LoginState();
        }
        return instance;
    }


    public void setViewCallback(ViewCallback callback) {
        loginCallback = callback;
    }

    /**
     * A rooted device is stopped with a dialog unless AppConfig2.loaded is already true. Step 19
     * is reset to 10 so that startLogin runs the full initialization rather than resuming.
     */
    public void startDefaultLogin() {
        LogUtil2.debug(logTag, "start Login default");
        loginBusy = false;
        if (DeviceChecks.isRooted() && !AppConfig2.loaded) {
            showRootingDialog();
        } else {
            if (this.loginState == 19) {
                this.loginState = 10;
            }
            // Stop point 19 means no early stop and clears any earlier nextHandler.
            startLogin(19, null, 0);
        }
    }

    /**
     * Example: startLogin(12, h, 13) sets loginState 13, status 2, startPoint 12 and nextHandler
     * h, then calls sendSignInRequest, which passes its guard because startPoint is 12, not 13. A
     * stop point of 20 keeps the earlier startPoint, and 0 leaves the status unchanged.
     */
    public void startLogin(int stopAt, Handler nextHandler, int startPoint) {
        LogUtil2.debug(logTag, "login start / stop point : " + stopAt + ", Login status : " + loginState);
        if (startPoint != 0) {
            this.loginState = startPoint;
        }
        loginStarted = true;
        if (stopAt != 0) {
            loginStatus = 2;
        }
        if (stopAt != 20) {
            this.startPoint = stopAt;
        }
        if (stopAt == 19) {
            this.nextHandler = null;
        } else if (nextHandler != null) {
            this.nextHandler = nextHandler;
        }

        if (this.loginState == 11) {
            handleStep11();
        } else if (this.loginState == 12) {
            // Without the account flow, step 12 has nothing to fetch, so it moves on to 13 and
            // signs in at once.
            if (useSaAccount) {
                requestAccountInfoCall();
            } else {
                this.loginState = 13;
                sendSignInRequest();
            }
        } else if (this.loginState == 13) {
            sendSignInRequest();
        } else {
            startPhoneDataInit();
        }
    }

    /**
     * Does nothing when the caller asked to stop at step 11; otherwise the account flow also runs
     * startDroidX before the shared security setup.
     */
    final void handleStep11() {
        if (startPoint != 11) {
            if (useSaAccount) {
                loginWithSaFlow();
            } else {
                loginBasic();
            }
        }
    }

    /**
     * Resources are freed before the reference is dropped; a later getInstance builds a fresh
     * instance whose constructor resets the status.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.releaseAll();
            instance = null;
        }
    }

    /**
     * initHandler and nextHandler stay set, so initialization replies can still arrive; the push
     * code checks pushHandler for null before sending.
     */
    public void resetHandlers() {
        loginStarted = false;
        pushHandler = null;
        resultCheckHandler = null;
        bindingHandler = null;
        serverHandler = null;
        errorHandler = null;
        handshakeHandler = null;
        LogUtil2.debug(logTag, "All handlers are null");
    }

    /**
     * Stores the wearable version fields first, then either shows the server notice or goes
     * straight to the update check. shouldShowNotice runs only for a non-empty sequence, because
     * of short-circuiting, and it has side effects.
     */
    protected void handleVersionInfo(HashMap<String, Object> map) {
        WalletProperties.getInstance().setUpdateGearVersion(context, (String) map.get("gearVersion"));
        WalletProperties.getInstance().setUpdateGearMandatoryVersion(context, (String) map.get("gearMandatoryVersion"));
        String sequenceValue = (String) map.get("noticeSequence");
        String titleValue = (String) map.get("noticeTitle");
        String noticeValue = (String) map.get("noticeText");
        String typeValue = (String) map.get("noticeTextType");
        String linkValue = (String) map.get("noticeUrlType");
        String entryFlagValue = (String) map.get("entryYn");
        if (sequenceValue == null || sequenceValue.equals("") || !shouldShowNotice(sequenceValue)) {
            runUpdateCheck(map);
            return;
        }
        LogUtil2.debug(logTag, "start Notice");
        noticeShowing = true;
        CustomDialogFragment fragment = CustomDialogFragment.newInstanceWithOption(14, 2);

        fragment.setOnDismissListener(new DismissFlagListener(this));
        if (titleValue != null && !titleValue.equals("")) {
            fragment.setTitle(titleValue);
        }
        if (noticeValue != null && !noticeValue.equals("")) {
            // Text type "01", or none, puts the notice in the message body with style 1; any other
            // type puts it in the footer.
            if (typeValue == null || typeValue.equals("01")) {
                fragment.setMessage2(noticeValue);
                fragment.setStyle(1);
            } else {
                fragment.setFooterText(noticeValue);
            }
        }

        // entryYn "N" blocks entry: close and back exit through ExitClickListener and
        // BackKeyListener. Any other value lets close and back carry the map on, and adds a
        // details button only when a link type is given.
        if (entryFlagValue == null || !entryFlagValue.equalsIgnoreCase("N")) {
            if (linkValue != null && !linkValue.equals("")) {
                fragment.setNeutralButton(R.string.details, new DeferredCallback(this, linkValue, map));
            }
            fragment.addOption(1);
            fragment.setPositiveButton(R.string.close, new EnterYesClickListener(this, map));
            fragment.setOnKeyListener(new BackKeyDismissListener2(this, map));
        } else {
            fragment.removeOption(1);
            fragment.setPositiveButton(R.string.close, new ExitClickListener(this));
            fragment.setOnKeyListener(new BackKeyListener(this));
        }
        showFragment(fragment, null);
    }

    /**
     * "01" opens noticeLinkUrl01 in a viewer, "02" does nothing, and "03" launches another
     * installed app or, if it is missing, hands its download data to MarketUpdater.
     */
    void handleNoticeAction(String action, HashMap<String, Object> map) {
        if (action.equals("01")) {
            String url = (String) map.get("noticeLinkUrl01");
            if (url != null && !url.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                BaseActivity.getCurrentActivity().startActivity(intent);
            }
        } else if (action.equals("02")) {

        } else if (action.equals("03")) {
            String packageName = (String) map.get("appPackageName");
            // The app's own package is excluded, so the notice can never relaunch this app.
            if (packageName != null && !packageName.isEmpty() && !packageName.equals("com.sec.android.wallet")) {
                if (PackageUtils.isPackageInstalled(context, packageName)) {
                    if (BaseActivity.getCurrentActivity() != null) {
                        Intent intent = new Intent(BaseActivity.getCurrentActivity().getPackageManager().getLaunchIntentForPackage(packageName));
                        BaseActivity.getCurrentActivity().startActivity(intent);
                    }
                } else {
                    // MarketUpdater gets the values in this fixed order: download URL 02, download
                    // URL 01, then package names 01 to 03.
                    ArrayList<String> params = new ArrayList<String>();
                    params.add((String) map.get("noticeDownloadUrl02"));
                    params.add((String) map.get("noticeDownloadUrl01"));
                    params.add((String) map.get("noticePackageName01"));
                    params.add((String) map.get("noticePackageName02"));
                    params.add((String) map.get("noticePackageName03"));
                    MarketUpdater.checkForUpdate(BaseActivity.getCurrentActivity(), params, null);
                }
            }
        }
    }

    /**
     * Example: stored "5", new "5" and shown flag true gives false. A new "6" stores "6", clears
     * the flag and gives true, so every new sequence is shown at least once.
     */
    private boolean shouldShowNotice(String newSequenceId) {
        String oldSequenceId = WalletProperties.getInstance().getNoticeSequenceId(context);
        if (oldSequenceId.equals(newSequenceId)) {
            if (WalletProperties.getInstance().isNoticeSequenceShow(context)) {
                return false;
            }
        } else {
            WalletProperties.getInstance().setNoticeSequenceId(context, newSequenceId);
            WalletProperties.getInstance().setNoticeSequenceShow(context, false);
        }
        return true;
    }

    protected void runUpdateCheck(HashMap<String, Object> map) {
        // The update check runs off the UI thread on AsyncTask's shared executor.
        AsyncTask.execute(new UpdateCheckRunnable(this, map));
    }

    /**
     * Carrier info is refreshed first. The version request and the phone-data task then start
     * without waiting for each other, and the version reply goes to resultCheckHandler.
     */
    private void startPhoneDataInit() {
        CarrierInfo.getInstance().refreshCarrierInfo(context);
        requestVersion();
        AsyncTask.execute(new PhoneDataInitTask(this));
    }

    private void loginWithSaFlow() {
        startDroidX();
        initSecurityObjects();
    }

    private void loginBasic() {
        initSecurityObjects();
    }

    /**
     * Creates the account manager lazily from the current activity and asks for a token starting
     * from the stored one; the reply goes to pushHandler.
     */
    private void ensureSamsungAccount() {
        if (samsungAccountManager == null) {
            LogUtil2.warn(logTag, "SAPProc Samsung Account Manager create");
            samsungAccountManager = new SamsungAccountManager(BaseActivity.getCurrentActivity(), true);
        }
        samsungAccountManager.requestAccessToken(pushHandler, WalletProperties.getInstance().getAccessToken(context));
    }

    public final void ensureSaManager() {
        ensureSamsungAccount();
    }

    /**
     * Clearing loginDialogShown lets showLoginDialog appear again for this attempt. Every path
     * except a missing consentManager ends with message 145 carrying a push ID, either sent to
     * pushHandler or requested through registration.
     */
    final void fetchPushRegId() {
        LogUtil2.info(logTag, "getRegId call");
        if (context != null) {
            loginDialogShown = false;
            String pushRegId = WalletProperties.getInstance().getSppId(context);
            String deviceId = "";
            try {
                TelephonyManager manager = DeviceChecks.getTelephonyManager(context);
                // Any failure while reading the device ID is swallowed and leaves it as "", which
                // falls through to the stored push ID path.
                if (manager.getDeviceId() != null)
                    deviceId = manager.getDeviceId();
            } catch (NullPointerException e) {
            } catch (Exception e) {
            }
            // placeholder device ids get a temporary push id
            if (deviceId.equals("000000000000000") || deviceId.equals("004999010640000")) {
                // Example: a MAC of "AA:BB:CC:DD:EE:FF" becomes the ID "aabbccddeeff".
                String tempPushRegId = DeviceChecks.getMacAddress(context).toLowerCase(Locale.US).replace(":", "");
                LogUtil2.debug(logTag, "TEMP PUSH REG ID length : " + tempPushRegId.length());
                Message msg = new Message();
                msg.what = 145;
                msg.obj = tempPushRegId;
                if (pushHandler != null) {
                    pushHandler.sendMessage(msg);
                }
            } else {
                if (pushRegId == null || pushRegId.isEmpty()) {
                    // With no stored ID and no registration object, the step ends without a
                    // message, so nothing reaches pushHandler.
                    if (consentManager == null) {
                        LogUtil2.debug(logTag, "mPushMsgSerivce : null");
                        return;
                    }
                    consentManager.register(pushHandler);
                } else {
                    // An ID already stored makes the running countdown unnecessary, so it is
                    // cancelled before the ID is passed on.
                    if ((countDownTimer != null)) {
                        countDownTimer.cancel();
                    }
                    LogUtil2.debug(logTag, "already exist PUSH REG ID length : " + pushRegId.length());
                    Message msg = new Message();
                    msg.what = 145;
                    msg.obj = pushRegId;
                    if (pushHandler != null) {
                        pushHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Returns at once when the caller stops at step 13, and stays silent until initialization,
     * verification and sign-in permission have all succeeded; the reply goes to bindingHandler.
     */
    final void sendSignInRequest() {
        if (startPoint == 13) {
            return;
        }
        if (initOk && canSignIn && verifyOk) {
            ApiRequest req = new ApiRequest("/user/signin", HttpMethod.POST);
            req.addQueryParam("deviceId", CarrierInfo.model);
            req.addQueryParam("phoneNo", WalletProperties.getInstance().getNationalPhoneNum());
            req.addQueryParam("authorizationCode", "");
            req.addQueryParam("pushRegId", WalletProperties.getInstance().getSppId(context));

            // With forceLoginCancel set, the serial number is left out of the request.
            if (!AppConfig2.forceLoginCancel) {
                req.addQueryParam("serialNumber", WalletProperties.getInstance().getSerialNum());
            }

            req.addQueryParam("openAPILevel", String.valueOf(Build.VERSION.SDK_INT));
            req.addQueryParam("saUrl", WalletProperties.getInstance().getChinaAccountAddress(context));
            req.addQueryParam("accessToken", WalletProperties.getInstance().getAccessToken(context));
            req.addQueryParam("svcFlag", "accessTokenPass");
            req.addQueryParam("userId", WalletProperties.getInstance().getSwalletId(context));
            req.setRetryCount(12288);

            if (SamsungAccountManager.staging) {
                req.addQueryParam("saFlag", "stg");
            }

            // SSL is enabled only for the account flow; the basic flow leaves it unset.
            if (useSaAccount) {
                req.setSslEnabled(true);
            }

            NetworkManager.startRequest(bindingHandler, context, req);
        }
    }

    /**
     * loginInfo must already exist, since initSecurityObjects creates it before initialization is
     * sent. CMN4N2001 marks the token invalid, blocks sign-in and asks for a new token. Any other
     * code saves the login data, then either registers the device or goes on to handleLoginCode.
     */
    void handleInitResult(HashMap<String, Object> map) {
        resultCode = loginInfo.parseLoginResponse(map);
        if (resultCode.equals("CMN4N2001")) {
            WalletProperties.getInstance().setValidAccessToken(context, false);
            canSignIn = false;
            ensureSamsungAccount();
        } else {
            saveLoginInfo();
            checkTelecomStatus();
            // devicePgRegFlag "Y" sends the registration, whose reply goes to serverHandler,
            // instead of ending the login here.
            if ((map.get("devicePgRegFlag") != null) && map.get("devicePgRegFlag").equals("Y")) {
                LogUtil2.debug(logTag, "registerInicis RUN");
                requestRegisterDevice();
            } else {
                handleLoginCode();
            }
        }
    }

    /**
     * Compares the stored telecom name with each entry's telecomCode. Status "02" on a match turns
     * telecomAvailable off; nothing here turns it back on. Each entry must contain both keys, or
     * toString throws.
     */
    private void checkTelecomStatus() {
        if (loginInfo != null && loginInfo.telecomList != null) {
            int telecomSize = loginInfo.telecomList.size();
            for (int j = 0; j < telecomSize; j++) {
                if ((WalletProperties.getInstance().getTelecomName() != null) && WalletProperties.getInstance().getTelecomName().equals(loginInfo.telecomList.get(j).get("telecomCode").toString())) {
                    if (loginInfo.telecomList.get(j).get("telecomStatusCode").toString().equals("02")) {
                        AppConfig2.telecomAvailable = false;
                    }
                }
            }
        }
    }

    /**
     * Ignored after a cancel (status 0) or while busy. Each known code sets a status and either
     * hands off to the view callback or opens a screen itself. CMN2N2005 shows a dialog and keeps
     * the current status. Every handled path ends by releasing the instance.
     */
    public void handleLoginCode() {
        LogUtil2.debug(logTag, "LogIn code : " + resultCode);
        if (loginStatus != 0 && !loginBusy) {
            if (resultCode.equals("0")) {
                setState(-1);
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            } else if (resultCode.equals("CMN4N2004")) {
                setState(1);
                if (loginCallback != null) {
                    loginCallback.onPrepare();
                } else {
                    goToRestore();
                }
            } else if (resultCode.equals("CMN4N2008")) {
                setState(1);
                if (loginCallback != null) {
                    loginCallback.onError();
                } else {
                    goToAddDevice();
                }
            } else if (resultCode.equals("CMN4N2002")) {
                setState(1);
                if (loginCallback != null) {
                    loginCallback.onComplete(false);
                } else {
                    goToSignIn(false);
                }
            } else if (resultCode.equals("CMN4N2017")) {
                setState(1);
                if (loginCallback != null) {
                    loginCallback.onComplete(true);
                } else {
                    goToSignIn(true);
                }
            } else if (resultCode.equals("CMN2N2005")) {
                showCloDialog(resultCode);
            } else {
                BaseActivity.getCurrentActivity().showNetworkError(resultCode, isLoginActivity());
            }
            releaseInstance();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a sign-in screen already on the stack, and new_terms tells
     * it whether the terms changed.
     */
    public void goToSignIn(boolean termsUpdated) {
        Intent intent = new Intent(BaseActivity.getCurrentActivity(), SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("new_terms", termsUpdated);
        BaseActivity.getCurrentActivity().startActivity(intent);
    }

    /**
     * The single-gateway restore screen, with shop and provider extras, is chosen only when
     * multi-gateway is neither supported nor enabled.
     */
    private void goToRestore() {
        Intent intent;
        if (!DeviceChecks.supportsMultiPg(BaseActivity.getCurrentActivity()) && !DeviceChecks.isMultiPgEnabled(BaseActivity.getCurrentActivity())) {
            intent = new Intent(BaseActivity.getCurrentActivity(), RestoreActivity.class);
            intent.putExtra("shopId", AppConfig2.shopId);
            intent.putExtra("serviceProviderId", AppConfig2.serviceProviderId);
        } else {
            intent = new Intent(BaseActivity.getCurrentActivity(), RestoreMultiPGActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseActivity.getCurrentActivity().startActivity(intent);
    }

    /**
     * With no phone number, the add-device screen opens and the resources are freed. The caller's
     * releaseInstance then calls releaseAll again, which is harmless because it nulls everything
     * it frees. Otherwise the device is registered directly.
     */
    private void goToAddDevice() {
        if (WalletProperties.getInstance().isNotExistPhoneNumber(context)) {
            Intent intent = new Intent(BaseActivity.getCurrentActivity(), AddDeviceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BaseActivity.getCurrentActivity().startActivity(intent);
            releaseAll();
        } else {
            DeviceRegistration addDevice = new DeviceRegistration(BaseActivity.getCurrentActivity(),
                CarrierInfo.model, null, false, false);
            addDevice.addDevice();
        }
    }

    public void startDroidX() {
        LogUtil2.debug(logTag, "start DroidX");
        DroidXManager.getInstance().stopScan();
    }

    /**
     * Static so that setState(-2) can cancel the scan without an instance.
     */
    public static void stopDroidX() {
        DroidXManager.getInstance().cancelScan();
    }

    /**
     * Only non-empty values overwrite stored ones, so a field missing from the reply keeps its
     * earlier value. resultMessage is stored as the telecom name and errorMessage as the wallet
     * token. The shop list is stored whenever it is non-null, even if empty.
     */
    private void saveLoginInfo() {
        if (loginInfo.latestTermsId != null && !loginInfo.latestTermsId.equals(""))
            WalletProperties.getInstance().setSwalletTermId(context, loginInfo.latestTermsId);
        if (loginInfo.shopId != null && !loginInfo.shopId.equals(""))
            WalletProperties.getInstance().setShopId(loginInfo.shopId);
        if (loginInfo.connectToken != null && !loginInfo.connectToken.equals(""))
            WalletProperties.getInstance().setConnectToken(loginInfo.connectToken);
        if (loginInfo.resultMessage != null && !loginInfo.resultMessage.equals(""))
            WalletProperties.getInstance().setTelecomName(loginInfo.resultMessage);
        if (loginInfo.errorMessage != null && !loginInfo.errorMessage.equals(""))
            WalletProperties.getInstance().setSwalletToken(context, loginInfo.errorMessage);
        if (loginInfo.nickname != null && !loginInfo.nickname.equals(""))
            WalletProperties.getInstance().setNickName(context, loginInfo.nickname);
        if (loginInfo.accountId != null && !loginInfo.accountId.equals(""))
            WalletProperties.getInstance().setUserMappingKey(context, loginInfo.accountId);
        if (loginInfo.shopList != null)
            WalletProperties.getInstance().setShopList(context, loginInfo.shopList);
        if (loginInfo.masterId != null && !loginInfo.masterId.equals(""))
            WalletProperties.getInstance().setSwalletMasterId(context, loginInfo.masterId);
    }

    /**
     * Returns the first non-loopback address whose text has no colon, which rules out IPv6 forms.
     * It returns null when there is none, when no interfaces exist, or when the system listing
     * fails.
     */
    final String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface iface = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = iface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * The manager, registration and result objects are created only once, but AppProtect is
     * rebuilt on every call. A Throwable stops the remaining creations yet initialization is still
     * sent, so appProtect may stay null or keep an older object.
     */
    private void initSecurityObjects() {
        try {
            if (samsungAccountManager == null) {
                LogUtil2.warn(logTag, "startLogin Samsung Account Manager create");
                samsungAccountManager = new SamsungAccountManager(BaseActivity.getCurrentActivity(), true);
            }
            if (consentManager == null) {
                consentManager = new PushRegistration();
            }
            if (loginInfo == null) {
                loginInfo = new LoginResult();
            }
            appProtect = new AppProtect(context);
        } catch (Throwable th) {
            LogUtil2.warn(logTag, "failed to create AppProtect object");
        }
        initRequest();
    }

    /**
     * Each timer is bound to this instance, so its callbacks act on the current login.
     */
    CountDownTimer createCountDownTimer(long durationTime, long interval) {
        return new LoginCountDownTimer(this, durationTime, interval);
    }

    /**
     * Shows at most once until fetchPushRegId clears the flag. It cannot be cancelled, so the user
     * must choose close or try again. Function "06" selects the alternate message.
     */
    final void showLoginDialog() {
        if (!loginDialogShown) {
            loginDialogShown = true;
            CustomDialogFragment fragment = CustomDialogFragment.newInstance(1);
            fragment.setTitleResource(R.string.wallet_network_problems);
            fragment.setNegativeButton(R.string.close, new PassClickListener(this));
            fragment.setPositiveButton(R.string.try_again, new StartTimerClickListener(this));

            if (CarrierInfo.getInstance().isFunctionEnabled(BaseActivity.getCurrentActivity(), "06")) {
                fragment.setMessageResource(R.string.CMN3N7001_gift);
            } else {
                fragment.setMessageResource(R.string.CMN3N7001);
            }
            fragment.setCancelable(false);
            showFragment(fragment, null);
        }
    }

    /**
     * Runs only when all four key entries are present. The master key is built from the raw bytes
     * of "key", and the other three are decrypted with it and stored only when the result is
     * non-empty. The fixed values then go into AppConfig2.
     */
    final void loadKeys(HashMap<String, Object> map) {
        try {
            if (map.get("key") != null && map.get("sppKey") != null && map.get("webviewKey") != null && map.get("paymentKey") != null) {
                AppConfig2.masterKey = new CryptoKey((String.valueOf(map.get("key"))).getBytes());
                String keyStr = CryptoUtil2.decrypt(String.valueOf(map.get("sppKey")), AppConfig2.masterKey);
                if (keyStr != null && keyStr.length() > 0)
                    AppConfig2.sppKey = new CryptoKey(keyStr.getBytes());
                keyStr = CryptoUtil2.decrypt(String.valueOf(map.get("webviewKey")), AppConfig2.masterKey);
                if (keyStr != null && keyStr.length() > 0)
                    AppConfig2.webviewKey = new CryptoKey(keyStr.getBytes());
                keyStr = CryptoUtil2.decrypt(String.valueOf(map.get("paymentKey")), AppConfig2.masterKey);
                if (keyStr != null && keyStr.length() > 0)
                    AppConfig2.paymentKey = new CryptoKey(keyStr.getBytes());
                AppConfig2.secretValue1 = CryptoUtil2.decrypt("ad8a05f35f9885d12c67fc95dfa46ee8", AppConfig2.masterKey);
                AppConfig2.secretValue2 = CryptoUtil2.decrypt("3de6f2a24c62039fc762242f44a388c40f155fbbb9a30b782dca5ff5c52a069b5b250e2cb98ca34e3fa13f17ddc99080", AppConfig2.masterKey);
                AppConfig2.secretValue3 = CryptoUtil2.decrypt("c1367d4c6493839607b0bd51a84f2a8b16a30864b6cd6fa55be54fb017ea3750", AppConfig2.masterKey);
                AppConfig2.secretValue4 = CryptoUtil2.decrypt("67079549bde4f9b267e1e4d2ca9ee74e88b3553dd77a98c2dbaba28b67a4954ae14eb2e50642ff175f3813affec96495", AppConfig2.masterKey);
                AppConfig2.secretValue5 = CryptoUtil2.decrypt("0ac87c9d1f9b0da4a5d6cbfb09d3f75f", AppConfig2.masterKey);
                AppConfig2.secretValue6 = CryptoUtil2.decrypt("de1e022360bf7bff3c09d88a323de937", AppConfig2.masterKey);
                AppConfig2.secretValue7 = CryptoUtil2.decrypt("1fd0fa753a371ef5b511521e2d2b10cc", AppConfig2.masterKey);
                AppConfig2.secretValue8 = CryptoUtil2.decrypt("9d123cdbdab1ceeeb35c18995e2eede4c5d270f40f558122b5fd872ce5c07d015dc6375282b69c32e535d6cdf4a096e7", AppConfig2.masterKey);
                AppConfig2.secretValue9 = CryptoUtil2.decrypt("94ed6af5ce241ef40c927f74f3bd78ae", AppConfig2.masterKey);
                AppConfig2.secretValue10 = CryptoUtil2.decrypt("a6a2614c79dc6ea6cdc3f6fb1ec43b3f", AppConfig2.masterKey);
                AppConfig2.secretValue13 = CryptoUtil2.decrypt("496b54e1d28b94e85b9019b550584e1d1e730984c9a240e93aaf2cf52522466a", AppConfig2.masterKey);
                AppConfig2.secretValue14 = CryptoUtil2.decrypt("4e1cb4cb07f247ea83ae56b76e45fc47", AppConfig2.masterKey);
                AppConfig2.secretValue11 = CryptoUtil2.decrypt("83dc77cd65a01bffc79d89fa83e26a21", AppConfig2.masterKey);
                AppConfig2.secretValue12 = CryptoUtil2.decrypt("cffaab1b29cd447023190ca17246b5199f0dc522f6d59898ea897bcad99a0f99", AppConfig2.masterKey);
            }
        } catch (Exception ex) {
            LogUtil2.error(logTag, "Get DES_KEY fail. not enable wallet");
            BaseActivity.getCurrentActivity().showNetworkError("CMN5N9006", true);
            // Any exception while decrypting shows CMN5N9006 and skips the check below.
            return;
        }
        // These are static fields, so keys from an earlier call can satisfy this check even when
        // the current reply lacks them.
        if (AppConfig2.masterKey == null || AppConfig2.masterKey.isEmpty() ||
                AppConfig2.sppKey == null || AppConfig2.sppKey.isEmpty() ||
                AppConfig2.webviewKey == null || AppConfig2.webviewKey.isEmpty() ||
                AppConfig2.paymentKey == null || AppConfig2.paymentKey.isEmpty()) {
            LogUtil2.error(logTag, "Get DES_KEY fail. not enable wallet");
            BaseActivity.getCurrentActivity().showNetworkError("CMN5N9006", true);
        }
    }

    /**
     * With the account flow, canSignIn starts false and waits for the account step; the basic flow
     * allows sign-in at once. The initialization reply goes to initHandler.
     */
    private void initRequest() {
        initOk = false;
        verifyOk = false;
        if (useSaAccount) {
            canSignIn = false;
        } else {
            canSignIn = true;
        }
        ApiRequest req = new ApiRequest("/app/initialization", HttpMethod.GET);
        req.setRetryCount(8257);
        req.setSslEnabled(true);
        req.setKeepAlive(false);
        NetworkManager.startRequest(initHandler, context, req);
    }

    /**
     * Shares initHandler with initialization, so that handler receives both replies. appProtect
     * must have been created by initSecurityObjects.
     */
    void sendVerification(byte[] certData) {
        ApiRequest req = new ApiRequest("/app/verification", HttpMethod.POST);
        req.addQueryParam("data", appProtect.base64Encode(certData));
        req.setRetryCount(8258);
        req.setSslEnabled(true);
        req.setKeepAlive(false);
        NetworkManager.startRequest(initHandler, context, req);
    }

    /**
     * Sent without SSL; onecardFlag is added only in the STG3_PNC server environment. The reply
     * goes to resultCheckHandler.
     */
    private void requestVersion() {
        ApiRequest req = new ApiRequest("/app/version", HttpMethod.GET);
        req.addQueryParam("osType", "A");
        req.addQueryParam("modelName", CarrierInfo.model);
        req.addQueryParam("appVersion", appVersion);

        if (AppConfig2.serverEnvironment == ServerEnvironment.STG3_PNC) {
            req.addQueryParam("onecardFlag", "Y");
        }
        req.setSslEnabled(false);
        req.setKeepAlive(false);
        req.setRetryCount(8192);
        NetworkManager.startRequest(resultCheckHandler, context, req);
    }

    /**
     * Maps carrier codes to fixed names in three groups. For example, "05" falls in the second
     * group. An unknown or null code returns "", since the constant is the receiver of equals.
     */
    String getCompanyName(String carrierCode) {
        String companyName = "";

        if ("04".equals(carrierCode) || "02".equals(carrierCode) || "08".equals(carrierCode)) { //kt
            companyName = "KT";
        } else if ("03".equals(carrierCode) || "05".equals(carrierCode) || "11".equals(carrierCode)) { //skt
            companyName = "SKT";
        } else if ("06".equals(carrierCode)) { //lg
            companyName = "LGT";
        }

        LogUtil2.debug(logTag, "-- return companyName : " + companyName);
        return companyName;
    }

    /**
     * The path embeds the stored wallet ID and the nickname is fixed. SSL follows the account-flow
     * flag, and the reply goes to serverHandler.
     */
    protected void requestRegisterDevice() {
        ApiRequest req = new ApiRequest("/user/" + WalletProperties.getInstance().getSwalletId(context) + "/registDevice", HttpMethod.PUT);
        req.addQueryParam("phoneNo", WalletProperties.getInstance().getNationalPhoneNum());
        req.addQueryParam("serialNumber", WalletProperties.getInstance().getSerialNum());
        req.addQueryParam("pushRegId", WalletProperties.getInstance().getSppId(context));
        req.addQueryParam("nickname", "My phone");
        req.addQueryParam("deviceId", CarrierInfo.model);

        req.addQueryParam("connectToken", WalletProperties.getInstance().getConnectToken());
        req.addQueryParam("shopId", AppConfig2.shopId);
        req.addQueryParam("serviceProviderId", AppConfig2.serviceProviderId);

        req.setRetryCount(8192);
        req.setKeepAlive(true);

        if (useSaAccount) {
            req.setSslEnabled(true);
        } else {
            req.setSslEnabled(false);
        }

        NetworkManager.startRequest(serverHandler, context, req);
    }

    /**
     * Creates the manager the same lazy way as ensureSamsungAccount, so callers get the one shared
     * manager.
     */
    public SamsungAccountManager getSaManager() {
        if (samsungAccountManager == null) {
            LogUtil2.warn(logTag, "getSAManager Samsung Account Manager create");
            samsungAccountManager = new SamsungAccountManager(BaseActivity.getCurrentActivity(), true);
        }
        return samsungAccountManager;
    }

    public Handler getPushHandler() {
        return pushHandler;
    }

    /**
     * Each resource is nulled after it is freed, so a second call does nothing. A dialog whose
     * getDialog() is null is left referenced and not dismissed.
     */
    private void releaseAll() {
        resetHandlers();
        if (dialogFragment != null && dialogFragment.getDialog() != null) {
            if (dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
            }
            dialogFragment = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (consentManager != null) {
            consentManager.unregister();
            consentManager = null;
        }
        if (samsungAccountManager != null) {
            samsungAccountManager.unregisterReceivers();
            samsungAccountManager = null;
        }
    }

    /**
     * Only a running login (status 2) broadcasts completion, without a result code. Status 0 then
     * makes any late handleLoginCode call a no-op.
     */
    public void cancelLogin() {
        LogUtil2.debug(logTag, "call cancel login / state : " + loginStatus);
        if (loginStatus == 2) {
            Intent intent = new Intent("complete_login_message");
            BroadcastHelper.getInstance(WalletApplication.getInstance()).sendBroadcast(intent);
        }
        setState(0);
        releaseInstance();
    }

    /**
     * The finish_application broadcast goes through the current activity's application context.
     */
    final void terminateApp() {
        LogUtil2.debug(logTag, "Loginmanager terminateApp");
        Intent intent = new Intent("finish_application");
        BroadcastHelper.getInstance(BaseActivity.getCurrentActivity().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Posts the consent check onto the current activity's UI thread.
     */
    final void postConsentCheck() {
        BaseActivity.getCurrentActivity().runOnUiThread(new ConsentCheckTask(this));
    }

    /**
     * Skipped when the caller stops at step 12; the account reply goes to errorHandler.
     */
    final void requestAccountInfoCall() {
        if (startPoint != 12) {
            NetworkManager.requestAccountInfo(context, errorHandler);
        }
    }

    final void requestTokenCall() {
        NetworkManager.requestToken(context, handshakeHandler);
    }

    /**
     * The code table's title and message replace the defaults when it has an entry for the code.
     * The dialog cannot be cancelled, so only close dismisses it.
     */
    private void showCloDialog(String resultCode) {
        int titleResource = R.string.clo_subscription_dialog_title;
        int messageResource = R.string.clo_subscription_singup_message_finaltaxkr;

        ErrorCodeEntry msg = CodeTable.getInstance().lookup(resultCode);

        if (msg != null) {
            titleResource = msg.getTitleResId();
            messageResource = msg.getMessageResId();
        }

        CustomDialogFragment fragment = CustomDialogFragment.newInstance(1);
        fragment.setCancelable(false);
        fragment.setTitleResource(titleResource);
        fragment.setMessageResource(messageResource);
        fragment.setPositiveButton(R.string.close, new CloseClickListener(this));
        showFragment(fragment, null);
    }

    /**
     * Neither an outside touch nor back can dismiss it, so the app closes only through its button.
     */
    private void showRootingDialog() {
        LogUtil2.debug(logTag, "This phone is Rooting close app");
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(1);
        fragment.setTitleResource(R.string.wallet_cant_open);
        fragment.setMessage2(BaseActivity.getCurrentActivity().getString(R.string.rooting_phone)
            + " (APP1N9003)");
        fragment.setCanceledOnTouchOutside(false);
        fragment.setCancelable(false);
        fragment.setPositiveButton(R.string.close, new FinishAppClickListener(this));
        showFragment(fragment, null);
    }

    /**
     * Compares the current activity's simple class name with two fixed names, so renaming either
     * activity changes what showNetworkError is told.
     */
    final boolean isLoginActivity() {
        boolean result = false;
        String name = BaseActivity.getCurrentActivity().getClass().getSimpleName();
        if (name != null && (name.equals("LogInActivity") || name.equals("IntroActivity"))) {
            result = true;
        }
        return result;
    }

    /**
     * True when no login instance runs any more, so a state of 2 (login running) will not end by
     * itself.
     */
    public static boolean isExpired() {
        return instance == null;
    }

    public static boolean isNoticeShowing() {
        return noticeShowing;
    }

    /**
     * Only one dialog is tracked. A visible one is dismissed before the new one is shown, and one
     * already hidden is just replaced.
     */
    void showFragment(CustomDialogFragment fragment, String tag) {
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = fragment;
        dialogFragment.show(BaseActivity.getCurrentActivity().getFragmentManager(), tag);
    }
}
