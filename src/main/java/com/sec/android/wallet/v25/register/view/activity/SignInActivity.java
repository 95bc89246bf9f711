/*
 * Shows the server's terms for the user, takes the agreement and signs the user in to the wallet
 * service, then opens the screen that fits how this activity was started. Each server call is an
 * ApiRequest started through NetworkManager with its own Handler field, and each of those is built
 * with this activity. The static accessors at the end give other classes access to private state
 * such as termsMap, loader, termsAgreed and registrationDone, and to the private actions. Flags
 * taken from the launching intent (fromMobile, requestLogin, newTerms) decide where a success
 * leads. finish() is overridden so that, once finishAppOnExit is set, leaving the screen also
 * broadcasts finish_application.
 */
package com.sec.android.wallet.v25.register.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.receive.engine.SAReceiver;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreMultiPGActivity;

import java.util.HashMap;

import unnamed.AccessTokenHandler;
import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.BroadcastHelper;
import unnamed.CarrierInfo;
import unnamed.DeviceRegistration;
import unnamed.DeviceUtil;
import unnamed.HttpMethod;
import unnamed.InicisKeyManager;
import unnamed.LogUtil2;
import unnamed.LoginResult;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.SamsungAccountManager;
import unnamed.SignInButtonListener;
import unnamed.SignInCheckHandler;
import unnamed.SignInCheckListener;
import unnamed.SignInDataHandler;
import unnamed.SignInFlowHandler;
import unnamed.SignInJoinHandler;
import unnamed.SignInResultHandler;
import unnamed.SignInRowToggleListener;
import unnamed.SignInTimeoutHandler;
import unnamed.SignInTimeoutTask;
import unnamed.TermsListAdapter;
import unnamed.TermsLoadTask;
import unnamed.ToastHelper;
import unnamed.WalletProperties;

public class SignInActivity extends BaseActivity {
    private String logTag = "SignInActivity";
    /**
     * True when "type" is one of the five values mobile, mobile.instore, mobileweb,
     * mobileweb.instore or push. A success then opens PaymentOnlineOrderActivity with the original
     * extras, and leaving with back sends a cancel result.
     */
    private boolean fromMobile = false;
    /**
     * From the "request_login" extra. When fromMobile is false, a success returns RESULT_OK to the
     * caller instead of opening the home screen.
     */
    private boolean requestLogin = false;
    private boolean termsAgreed = false;
    private boolean registrationDone = false;
    /**
     * From the "new_terms" extra. It picks the action bar title and, when true, keeps first_login
     * off the home intent.
     */
    private boolean newTerms = false;
    /**
     * One-shot flag that finish() reads and clears. handleLoginCode sets it on an unknown code so
     * that closing the error ends the app.
     */
    private boolean finishAppOnExit = false;
    /**
     * The launching intent's extras, forwarded as they are to the payment, restore and add-device
     * screens.
     */
    private Bundle extras = null;
    private String type = "";
    /**
     * Set by requestAgreement from the terms data; sendAgreement posts it, so it is empty until
     * terms have been loaded.
     */
    private String countryStipulation = "";
    /**
     * Made fresh in onCreate and filled by parseLoginResponse; applySignInResponse and
     * updateTelecomStatus read it afterwards.
     */
    private LoginResult signInResponse;
    private Context appContext;
    /**
     * The signInHandler field receives the /user/signin reply from requestSignIn. userInfoHandler
     * receives the terms GET from loadUserInfo, registerDeviceHandler receives registerDevice,
     * agreementHandler receives sendAgreement, and joinInHandler receives requestJoinIn.
     */
    private Handler userInfoHandler = new SignInResultHandler(this);
    private Handler registerDeviceHandler = new SignInCheckHandler(this);
    private Handler agreementHandler = new SignInFlowHandler(this);
    private Handler joinInHandler = new SignInJoinHandler(this);
    private Handler completionHandler = new AccessTokenHandler(this);
    private View.OnClickListener buttonClickListener = new SignInButtonListener(this);
    private Handler signInHandler = new SignInDataHandler(this);
    /**
     * Carries the delayed SignInTimeoutTask of the back-press window; it is not used for network
     * replies.
     */
    private Handler backHandler = new SignInTimeoutHandler(this);
    private ListView termsListView;
    /**
     * Stays null until set through setTermsMap. Once set, onConfigurationChanged rebuilds the list
     * from it instead of asking the server again.
     */
    private HashMap<String, Object> termsMap = null;
    private TextView titleText;
    private TextView descriptionText;
    private CheckBox agreeCheckBox;
    private LinearLayout agreeLayout;
    private Button nextButton;
    private Button agreeButton;
    private SAReceiver saReceiver = null;
    private TermsListAdapter loader = null;
    /**
     * Either 0 or 1: it is 1 after a first back press and returns to 0 after the second one.
     */
    private int backPressCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this;
        this.signInResponse = new LoginResult();
        this.requestLogin = getIntent().getBooleanExtra("request_login", false);
        this.type = getIntent().getStringExtra("type");
        // The constants are compared against type, so a missing "type" extra (null) just leaves
        // fromMobile false.
        if (("mobile".equals(this.type)) || ("mobile.instore".equals(this.type)) || ("mobileweb".equals(this.type)) ||
                ("mobileweb.instore".equals(this.type)) || ("push".equals(this.type))) {
            this.fromMobile = true;
        }
        this.newTerms = getIntent().getBooleanExtra("new_terms", false);
        setContentView(2130903094);
        this.titleText = ((TextView) findViewById(R.id.signin_title));
        this.descriptionText = ((TextView) findViewById(R.id.signin_more_desc));
        this.nextButton = ((Button) findViewById(R.id.signin_bottom_button_exit));
        this.agreeButton = ((Button) findViewById(R.id.signin_bottom_button_agree));
        this.agreeCheckBox = ((CheckBox) findViewById(R.id.checkbox));
        this.agreeLayout = ((LinearLayout) findViewById(R.id.signin_header_agree));
        this.extras = getIntent().getExtras();
        if (this.newTerms) {
            getActionBar().setTitle(2131296509);
        } else {
            getActionBar().setTitle(2131296374);
        }
        // Registered here and unregistered in onDestroy.
        registerSignInReceiver();
        loadUserInfo();
    }

    private void registerSignInReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED");
        intentFilter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");
        this.saReceiver = new SAReceiver();
        registerReceiver(this.saReceiver, intentFilter);
    }

    /**
     * PUTs to /user/{swalletId}/registDevice with the phone number, serial number, push id, a
     * fixed nickname, model, connect token, and shop and service provider ids. SSL is on only when
     * carrier function "06" or "07" is enabled.
     */
    public void registerDevice() {
        LogUtil2.debug(this.logTag, "terms and conditions / registerInicis");
        ApiRequest request = new ApiRequest("/user/" + getWalletManager().getSwalletId(this.getApplicationContext()) + "/registDevice", HttpMethod.PUT);
        request.addQueryParam("phoneNo", getWalletManager().getNationalPhoneNum());
        request.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        request.addQueryParam("pushRegId", getWalletManager().getSppId(this.appContext));
        request.addQueryParam("nickname", "My phone");
        request.addQueryParam("deviceId", CarrierInfo.model);
        request.addQueryParam("connectToken", getWalletManager().getConnectToken());
        request.addQueryParam("shopId", AppConfig2.shopId);
        request.addQueryParam("serviceProviderId", AppConfig2.serviceProviderId);
        request.setRetryCount(8192);
        request.setKeepAlive(true);
        if ((CarrierInfo.getInstance().isFunctionEnabled(this.appContext, "06")) || (CarrierInfo.getInstance().isFunctionEnabled(this.appContext, "07"))) {
            request.setSslEnabled(true);
        } else {
            request.setSslEnabled(false);
        }
        NetworkManager.startRequest(this.registerDeviceHandler, this.appContext, request);
    }

    /**
     * Posts agreementYN "Y" for countryStipulation to /terms/country/{mcc}/user/agreement.
     * requestAgreement must run first, or the id sent is the empty string.
     */
    private void sendAgreement() {
        ApiRequest request = new ApiRequest("/terms/country/" + CarrierInfo.mcc + "/user/agreement", HttpMethod.POST);
        request.addQueryParam("userId", WalletProperties.getInstance().getSwalletId(this.getApplicationContext()));
        request.addQueryParam("countryStipulationId", this.countryStipulation);
        request.addQueryParam("agreementYN", "Y");
        request.setRetryCount(8192);
        request.setKeepAlive(false);
        request.setSslEnabled(false);
        NetworkManager.startRequest(this.agreementHandler, this.appContext, request);
    }

    /**
     * Hooks up the list and click listeners, then GETs the user's terms for the carrier's MCC. It
     * runs again from onConfigurationChanged; setOnClickListener replaces the earlier listeners
     * rather than adding more.
     */
    private void loadUserInfo() {
        this.termsListView = ((ListView) findViewById(R.id.signin_mobile_list));
        this.termsListView.setItemsCanFocus(true);
        this.termsListView.setDividerHeight(0);
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this.buttonClickListener);
        }
        if (this.agreeButton != null) {
            this.agreeButton.setOnClickListener(this.buttonClickListener);
        }
        if ((this.agreeCheckBox != null) && (this.agreeLayout != null)) {
            this.agreeCheckBox.setOnClickListener(new SignInCheckListener(this));
            this.agreeLayout.setOnClickListener(new SignInRowToggleListener(this));
        }
        // Any progress indicator is cleared before the request starts.
        dismissProgress();
        ApiRequest tRequest = new ApiRequest("/terms/country/" + CarrierInfo.mcc + "/user", HttpMethod.GET);
        tRequest.addQueryParam("userId", WalletProperties.getInstance().getSwalletId(this.getApplicationContext()));

        tRequest.setKeepAlive(false);
        tRequest.setSslEnabled(false);
        tRequest.setRetryCount(8192);
        NetworkManager.startRequest(this.userInfoHandler, this, tRequest);
    }

    /**
     * Clears the login state to -1, then routes with fromMobile taking priority, then
     * requestLogin. Example: both false, newTerms false and enterStamp true opens MainHomeActivity
     * with first_login and enterStamp.
     */
    public void goToNextScreen() {
        LoginState.setState(-1);
        if (this.fromMobile) {
            Intent intent = new Intent(this, PaymentOnlineOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(this.extras);
            startActivity(intent);
            finish();
        } else if (this.requestLogin) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, MainHomeActivity.class);
            if (!this.newTerms) {
                intent.putExtra("first_login", true);
            }
            if (getIntent().getBooleanExtra("enterStamp", false)) {
                intent.putExtra("enterStamp", true);
            }
            if (getIntent().getBooleanExtra("enterClo", false)) {
                intent.putExtra("enterClo", true);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Broadcasts finish_application through the app's broadcast helper and then closes this
     * screen.
     */
    private void sendFinishBroadcast() {
        LogUtil2.info(this.logTag, "sendBroadcast finish app");
        Intent intent = new Intent("finish_application");
        BroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    /**
     * Keeps the stipulation id for sendAgreement, then hands the whole map to TermsLoadTask as a
     * one-element array.
     */
    public void requestAgreement(HashMap<String, Object> termsData) {
        this.countryStipulation = ((String) termsData.get("countryStipulationId"));
        new TermsLoadTask(this, null).execute(new HashMap[]{termsData});
    }

    /**
     * Rebuilds the texts after a configuration change and disables the agree button, so agreement
     * has to be given again. Cached terms are reloaded from termsMap after the adapter is cleared;
     * without a cache, the terms are fetched again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.newTerms) {
            getActionBar().setTitle(2131296509);
        } else {
            getActionBar().setTitle(2131296374);
        }
        if (this.titleText != null) {
            this.titleText.setText(2131296507);
        }
        if (this.descriptionText != null) {
            this.descriptionText.setText(2131296374);
        }
        if (this.nextButton != null) {
            this.nextButton.setText(2131296523);
        }
        if (this.agreeButton != null) {
            this.agreeButton.setText(2131296522);
            this.agreeButton.setEnabled(false);
            this.agreeButton.setFocusable(false);
        }
        if ((this.termsMap != null) && (this.termsListView != null)) {
            this.termsListView.setAdapter(null);
            requestAgreement(this.termsMap);
        } else {
            hideLoadingDialog();
            loadUserInfo();
        }
    }

    /**
     * Joins the user with the access token, device data and push id, and marks the request as
     * staging when SamsungAccountManager.staging is set. SSL is always on for this call, and the
     * reply goes to joinInHandler.
     */
    public void requestJoinIn() {
        String encryptedPin = InicisKeyManager.encryptData(this.appContext, "000000");
        if (encryptedPin == null) {
            encryptedPin = "000000";
        }
        ApiRequest request = new ApiRequest("/user/joinin", HttpMethod.POST);
        request.addQueryParam("accessToken", getWalletManager().getAccessToken(this.appContext));
        request.addQueryParam("deviceId", getWalletManager().getModelName());
        request.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        request.addQueryParam("pinNo", encryptedPin);
        request.addQueryParam("phoneNo", getWalletManager().getNationalPhoneNum());
        request.addQueryParam("pushRegId", getWalletManager().getSppId(this.appContext));
        request.addQueryParam("openAPILevel", String.valueOf(Build.VERSION.SDK_INT));
        request.addQueryParam("nickname", "My phone");
        request.addQueryParam("saUrl", WalletProperties.getInstance().getChinaAccountAddress(this.appContext));
        request.addQueryParam("userId", getWalletManager().getSwalletId(this.getApplicationContext()));
        request.setRetryCount(12288);
        if (SamsungAccountManager.staging) {
            request.addQueryParam("saFlag", "stg");
        }
        request.setKeepAlive(false);
        request.setSslEnabled(true);
        NetworkManager.startRequest(this.joinInHandler, this.appContext, request);
    }

    /**
     * The agree button's enabled and focusable states and the checkbox follow one flag, so they
     * always agree.
     */
    public void setAgreeEnabled(boolean isEnabled) {
        this.agreeButton.setEnabled(isEnabled);
        this.agreeButton.setFocusable(isEnabled);
        this.agreeCheckBox.setChecked(isEnabled);
    }

    /**
     * Copies each string field of the parsed reply into storage only when it is non-null and
     * non-empty, so a missing field keeps the stored value. shopList is copied whenever it is
     * non-null, even when empty.
     */
    public void applySignInResponse() {
        if ((this.signInResponse.latestTermsId != null) && (!this.signInResponse.latestTermsId.equals(""))) {
            getWalletManager().setSwalletTermId(this.appContext, this.signInResponse.latestTermsId);
        }
        if ((this.signInResponse.shopId != null) && (!this.signInResponse.shopId.equals(""))) {
            getWalletManager().setShopId(this.signInResponse.shopId);
        }
        if ((this.signInResponse.connectToken != null) && (!this.signInResponse.connectToken.equals(""))) {
            getWalletManager().setConnectToken(this.signInResponse.connectToken);
        }
        if ((this.signInResponse.resultMessage != null) && (!this.signInResponse.resultMessage.equals(""))) {
            getWalletManager().setPaymentTimeLimitId(this.signInResponse.resultMessage);
        }
        if ((this.signInResponse.errorMessage != null) && (!this.signInResponse.errorMessage.equals(""))) {
            getWalletManager().setSwalletToken(this, this.signInResponse.errorMessage);
        }
        if ((this.signInResponse.accountId != null) && (!this.signInResponse.accountId.equals(""))) {
            getWalletManager().setUserMappingKey(this.appContext, this.signInResponse.accountId);
        }
        if (this.signInResponse.shopList != null) {
            getWalletManager().setShopList(this.appContext, this.signInResponse.shopList);
        }
        if (!TextUtils.isEmpty(this.signInResponse.masterId)) {
            WalletProperties.getInstance().setSwalletMasterId(this.appContext, this.signInResponse.masterId);
        }
    }

    /**
     * Sends an empty authorizationCode and picks SSL only when carrier function "06" or "07" is
     * enabled; otherwise the request's default stays. The reply goes to signInHandler.
     */
    public void requestSignIn() {
        ApiRequest request = new ApiRequest("/user/signin", HttpMethod.POST);
        request.addQueryParam("deviceId", CarrierInfo.model);
        request.addQueryParam("phoneNo", getWalletManager().getNationalPhoneNum());
        request.addQueryParam("authorizationCode", "");
        request.addQueryParam("pushRegId", getWalletManager().getSppId(this.appContext));
        request.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        request.addQueryParam("accessToken", getWalletManager().getAccessToken(this.appContext));
        request.addQueryParam("openAPILevel", String.valueOf(Build.VERSION.SDK_INT));
        request.addQueryParam("saUrl", WalletProperties.getInstance().getChinaAccountAddress(this.appContext));
        request.addQueryParam("userId", getWalletManager().getSwalletId(this.getApplicationContext()));
        request.setRetryCount(8192);
        if (SamsungAccountManager.staging) {
            request.addQueryParam("saFlag", "stg");
        }
        if ((CarrierInfo.getInstance().isFunctionEnabled(this.appContext, "06")) || (CarrierInfo.getInstance().isFunctionEnabled(this.appContext, "07"))) {
            request.setSslEnabled(true);
        }
        NetworkManager.startRequest(this.signInHandler, this, request);
    }

    /**
     * Parses, stores, checks telecoms and hides the loading view before routing, so stored values
     * are in place before any navigation starts.
     */
    public void handleSignInResponse(HashMap<String, Object> responseMap) {
        String code = this.signInResponse.parseLoginResponse(responseMap);
        applySignInResponse();
        updateTelecomStatus();
        hideLoadingDialog();
        handleLoginCode(code);
    }

    private void handleLoginCode(String code) {
        LogUtil2.debug(this.logTag, "LogIn code : " + code);
        // "0" means success, "CMN4N2004" opens restore and "CMN4N2008" opens add-device. Any other
        // code marks finishAppOnExit and shows a network error.
        if (code.equals("0")) {
            goToNextScreen();
        } else if (code.equals("CMN4N2004")) {
            startRestoreActivity();
        } else if (code.equals("CMN4N2008")) {
            startAddDeviceActivity();
        } else {
            this.finishAppOnExit = true;
            showNetworkError(code, true);
        }
    }

    /**
     * Opens RestoreMultiPGActivity when multi-PG is supported or enabled. Otherwise it opens
     * RestoreActivity with the shop and service provider ids. Caller extras are forwarded only for
     * mobile entry, and any exception is ignored.
     */
    private void startRestoreActivity() {
        try {
            Intent intent;
            if ((DeviceUtil.isMultiPgSupported(this)) || (DeviceUtil.isMultiPgEnabled(this))) {
                intent = new Intent(this, RestoreMultiPGActivity.class);
            } else {
                intent = new Intent(this, RestoreActivity.class);
                intent.putExtra("shopId", AppConfig2.shopId);
                intent.putExtra("serviceProviderId", AppConfig2.serviceProviderId);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (this.fromMobile) {
                intent.putExtras(this.extras);
            }
            startActivity(intent);
            finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * When no phone number is stored, AddDeviceActivity opens, carrying the caller extras or the
     * request_login flag. Otherwise DeviceRegistration adds the device directly from the current
     * activity.
     */
    private void startAddDeviceActivity() {
        if (WalletProperties.getInstance().isNotExistPhoneNumber(getApplicationContext())) {
            Intent intent = new Intent(this, AddDeviceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (this.fromMobile) {
                intent.putExtras(this.extras);
            } else if (this.requestLogin) {
                intent.putExtra("request_login", this.requestLogin);
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            startActivity(intent);
            finish();
        } else {
            new DeviceRegistration(BaseActivity.getCurrentActivity(), CarrierInfo.model, this.extras, this.fromMobile, this.requestLogin).addDevice();
        }
    }

    /**
     * Marks telecoms unavailable when any entry's telecomCode equals the device's telecom name and
     * its telecomStatusCode is "02". Example: a two-entry list whose second entry matches with
     * "02" sets the flag to false. Nothing here sets it back to true.
     */
    private void updateTelecomStatus() {
        if ((this.signInResponse != null) && (this.signInResponse.telecomList != null)) {
            int size = this.signInResponse.telecomList.size();
            for (int i = 0; i < size; i++) {
                if ((getWalletManager().getTelecomName() != null) && (getWalletManager().getTelecomName().equals(this.signInResponse.telecomList.get(i).get("telecomCode").toString())) &&
                        (this.signInResponse.telecomList.get(i).get("telecomStatusCode").toString().equals("02"))) {
                    AppConfig2.telecomAvailable = false;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    // A second back press within two seconds leaves the app.
    private void handleBackPress() {
        if (this.backPressCount == 0) {
            this.backPressCount = 1;
            // The first press arms a two-second window: count 1, a SignInTimeoutTask posted 2000
            // ms later on backHandler, and a toast.
            this.backHandler.postDelayed(new SignInTimeoutTask(this), 2000L);
            ToastHelper.showToast(this, 2131296439, Toast.LENGTH_SHORT);
        } else {
            // On the second press, mobile callers first receive a cancel result with their extras.
            // Then the task moves to the back and the finish broadcast is sent.
            if (this.fromMobile) {
                DeviceUtil.sendCancelResult(getApplicationContext(), this.extras, true);
            }
            this.backPressCount = 0;
            ToastHelper.cancelToast();
            moveTaskToBack(true);
            sendFinishBroadcast();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps this screen without an options menu.
        return false;
    }

    @Override
    public void finish() {
        if (this.finishAppOnExit) {
            // The flag is cleared before broadcasting, so repeated finish() calls send only one
            // finish_application.
            this.finishAppOnExit = false;
            LogUtil2.info(this.logTag, "sendBroadcast finish App from signin");
            Intent intent = new Intent("finish_application");
            BroadcastHelper.getInstance(this).sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // Any failure to unregister is logged and ignored, so super.onDestroy still runs.
            unregisterReceiver(this.saReceiver);
        } catch (Exception e) {
            LogUtil2.debug(this.logTag, "unregister broadcast");
        }
        super.onDestroy();
    }

    // Field accessors for the listeners and handlers of this class.
    public static void setFinishAppOnExit(SignInActivity a, boolean v) { a.finishAppOnExit = v; }
    public static CheckBox getAgreeCheckBox(SignInActivity a) { return a.agreeCheckBox; }
    public static TermsListAdapter getLoader(SignInActivity a) { return a.loader; }
    public static Button getNextButton(SignInActivity a) { return a.nextButton; }
    public static ListView getTermsListView(SignInActivity a) { return a.termsListView; }
    public static HashMap<String, Object> getTermsMap(SignInActivity a) { return a.termsMap; }
    public static LoginResult getSignInResponse(SignInActivity a) { return a.signInResponse; }
    public static void setTermsAgreed(SignInActivity a, boolean v) { a.termsAgreed = v; }
    public static String getLogTag(SignInActivity a) { return a.logTag; }
    public static boolean isNewTerms(SignInActivity a) { return a.newTerms; }
    public static void setBackPressCount(SignInActivity a, int v) { a.backPressCount = v; }
    public static void setLoader(SignInActivity a, TermsListAdapter v) { a.loader = v; }
    public static LinearLayout getAgreeLayout(SignInActivity a) { return a.agreeLayout; }
    public static void setTermsMap(SignInActivity a, HashMap<String, Object> v) { a.termsMap = v; }
    public static Handler getCompletionHandler(SignInActivity a) { return a.completionHandler; }
    public static boolean isRegistrationDone(SignInActivity a) { return a.registrationDone; }
    public static void setRegistrationDone(SignInActivity a, boolean v) { a.registrationDone = v; }
    public static boolean isTermsAgreed(SignInActivity a) { return a.termsAgreed; }
    public static Button getAgreeButton(SignInActivity a) { return a.agreeButton; }
    public static void invokeSendAgreement(SignInActivity a) { a.sendAgreement(); }
    public static boolean isMobileEntry(SignInActivity a) { return a.fromMobile; }
    public static Bundle getExtras4(SignInActivity a) { return a.extras; }
    public static void invokeFinishApp(SignInActivity a) { a.sendFinishBroadcast(); }
}
