/*
 * Runs the payment PIN screen: it reads the payment request from the intent extras, collects a
 * six-digit PIN through an NFilter secure keypad, posts it to "/payment", and routes the reply by
 * result code. Control passes from onCreate to initViews and then initNFilter. handleNFilterEvent
 * fills pinValue and the masked field, submitPin sends the request, and handleResponse and
 * handleResultMap pick the next screen or dialog. initNFilter only shows the keypad once
 * nFilterPublicKey has been set through setNFilterPublicKey. Entry sets the shared
 * ReceiveActivity.pendingAction and AppConfig2.activeFlag. The exits clear them. Static methods at
 * the end expose private fields and methods to other classes in the app.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;
import com.sec.android.wallet.R;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppConfig2;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.HandlerManager;
import unnamed.HttpMethod;
import unnamed.InicisKeyManager;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.PaymentCancelMonitor;
import unnamed.PinClearRunnable;
import unnamed.PinCountdownHandler;
import unnamed.PinEditorActionListener;
import unnamed.PinErrorDialogListener;
import unnamed.PinKeypadClickListener;
import unnamed.PinResultHandler;
import unnamed.PinResultTypeToken;
import unnamed.PinTextWatcher;
import unnamed.PinTimerHandler;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;

/**
 * Uses BaseActivity's getWalletManager, dismissProgress, hideLoadingDialog and showNetworkError,
 * and handles clicks on the keypad container and the forgot-PIN link itself.
 */
public class PaymentPinActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PaymentPinActivity";

    /**
     * Set to this activity in initViews and used for toasts and intents; it stays null if
     * initViews has not run.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first, because it reads the extras and binds the views that every
        // later step uses.
        initViews();
        // Only login state -1 goes on to the keypad; any other state shows the cancel_pay dialog
        // instead.
        if(LoginState.getState() == -1) {
            initNFilter();
        }else{
            showErrorDialog("cancel_pay",null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        String action = intent.getStringExtra("action");
        // Only these two actions act; any other action just replaces the current intent.
        if ("paymentCancel".equals(action)
                || "paymentNewPush".equals(action)) {

            if ("paymentCancel".equals(action)) {
                ToastHelper.showToast(context, R.string.cancel_pay, Toast.LENGTH_LONG);
            }

            AppConfig2.activeFlag = false;
            ReceiveActivity.pendingAction = null;
            // Drops every pending countdown message and callback, so the timer cannot fire after
            // the screen starts closing.
            timeoutHandler.removeCallbacksAndMessages(null);

            if ("paymentNewPush".equals(action)) {
                // A new push always closes this screen; a cancel returns to main unless the screen
                // was opened from the intro.
                finish();
            } else {
                if (!isIntroCall) {
                    goToMain();
                } else {
                    finish();
                }
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9201 is the request code handleSuccess uses for PaymentOnlineCertifyActivity; on success
        // the extras, already filled by handleSuccess, go on to the confirm screen.
        if (requestCode == 9201) {
            if (resultCode == RESULT_OK) {
                LogUtil2.debug(TAG, "-- Success to certificate user");

                Intent intent = new Intent(this, PaymentOnlineConfirmActivity.class);
                intent.putExtras(extras);
                ReceiveActivity.pendingAction = null;
                startActivity(intent);
                finish();

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled certification leaves through the same steps as onBackPressed.
                LogUtil2.debug(TAG, "-- Fail to certificate user");
                AppConfig2.activeFlag = false;
                ReceiveActivity.pendingAction = null;
                if ("push".equals(requestType)) {
                    if (isIntroCall) {
                        LoginState.setState(-2);
                    }
                    finish();
                } else {
                    DeviceUtil.notifyFailure(getApplicationContext(), extras, true);

                    if (!isIntroCall) {
                        goToMain();
                    } else {
                        LoginState.setState(-2);
                        finish();
                    }

                    // super.onBackPressed runs in addition to the calls above, and only while
                    // PaymentCancelMonitor.cancelled is false.
                    if (!PaymentCancelMonitor.cancelled) {
                        super.onBackPressed();
                    }
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                AppConfig2.activeFlag = false;
                ReceiveActivity.pendingAction = null;
                if ("push".equals(requestType)) {
                    if (isIntroCall) {
                        LoginState.setState(-2);
                    }
                    finish();
                } else {
                    DeviceUtil.notifyFailure(getApplicationContext(), extras, true);

                    if (!isIntroCall) {
                        goToMain();
                    } else {
                        LoginState.setState(-2);
                        finish();
                    }
                    if (!PaymentCancelMonitor.cancelled) {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (pinSession != null) {
            pinSession.unregister();
        }
        // Resets the shared cancel flag so the next PIN screen starts with it false.
        PaymentCancelMonitor.cancelled = false;
        ViewRecycler.recycle(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AppConfig2.activeFlag = false;
        ReceiveActivity.pendingAction = null;

        // Push requests only finish, marking state -2 when opened from the intro. Other requests
        // first report the failure with the extras, then go to main, or from the intro set state
        // -2 and finish.
        if ("push".equals(requestType)) {
            if (isIntroCall) {
                LoginState.setState(-2);
            }
            finish();
        } else {
            DeviceUtil.notifyFailure(getApplicationContext(), extras, true);

            if (!isIntroCall) {
                goToMain();
            } else {
                LoginState.setState(-2);
                finish();
            }
            if (!PaymentCancelMonitor.cancelled) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Clicking the keypad container rebuilds and shows the keypad again.
        case R.id.nfilter_show_keypad:
            initNFilter();
            break;

        case R.id.forgot_pin:
            openForgotPin();
            break;

        default:
            break;
        }
    }

    /*
     *
     *
     * Private method :
     *
     *
     */

    private String userId = "";
    private String paymentMethodId = "";
    private String flowCode = "";
    private String transactionId = "";
    private String requestType = "";
    private String packageName = "";
    /**
     * Text from the NFilter event for the PIN field; it is set only when the event carries
     * encrypted data and is cleared each time the keypad is built.
     */
    private String pinValue = "";
    /**
     * Copied from the extras; submitPin replaces it with transactionId unless callType is "04".
     */
    private String orderKey = "";
    private String callType = "";
    private TextView errorCountView;
    private TextView pinLimitView;
    private TextView forgotPinView;
    private EditText pinEditText;
    /**
     * Countdown value starting at 120, read and written through getTimeLeft and setTimeLeft;
     * checkTimeout stops message 0 once it reaches 0.
     */
    private int timeLeft = 120;

    /**
     * Six masked-digit images, matching the six-digit length shown in the pin_length text.
     */
    private ImageView[] pinDigitViews = new ImageView[6];

    private LinearLayout keypadContainer = null;
    private NFilter nFilter = null;

    /**
     * Bundle from the launching intent; handleSuccess writes the server results into this same
     * bundle and forwards it.
     */
    private Bundle extras = null;
    private String shopId = "";
    private String serviceProviderId = "";
    private boolean isIntroCall = false; // Loading 된 이후 App 실행 여부

    /**
     * Set true by submitPin and cleared by handleResultMap, or by handleResponse on failure;
     * outside code reads it through isSubmitting.
     */
    private boolean isSubmitting = false; // Pin Submit 중 여부
    /**
     * publicKey, userIp, serialNumber and hashedPinEx are captured in submitPin and forwarded by
     * handleSuccess.
     */
    private String publicKey = "";
    private String userIp = "";
    private String serialNumber = "";
    private String hashedPinEx = "";
    private String otpTimeLimit = "";

    /**
     * Created once in initViews and unregistered in onDestroy.
     */
    private PaymentCancelMonitor pinSession = null;
    /**
     * Stays null until setNFilterPublicKey stores a key; until then initNFilter only registers
     * nFilterHandler.
     */
    private String nFilterPublicKey = null;

    /**
     * Each of these handlers is built with this activity; paymentHandler receives the "/payment"
     * request result.
     */
    private Handler nFilterHandler = new PinTimerHandler(this);

    private Handler timeoutHandler = new PinCountdownHandler(this);

    private Handler paymentHandler = new PinResultHandler(this);

    private TextWatcher pinTextWatcher = new PinTextWatcher(this);
    /**
     * The static flags and extras are set up before setContentView, and the view lookups come
     * after it. An exception, such as one from null extras, ends the method early and leaves the
     * remaining fields at their defaults.
     */
    private void initViews() {
        try {
            context = this;
            isSubmitting = false;
            // Records this class's canonical name; each exit path sets it back to null.
            ReceiveActivity.pendingAction = PaymentPinActivity.class.getCanonicalName();
            AppConfig2.activeFlag = true;

            extras = getIntent().getExtras();

            if (pinSession == null) {
                pinSession = new PaymentCancelMonitor(this);
            }

            userId = extras.getString("userId");
            paymentMethodId = extras.getString("payMethodId");
            flowCode = extras.getString("flowCode");
            transactionId = extras.getString("trid");
            requestType = extras.getString("type");
            packageName = extras.getString("pkgname");
            callType = extras.getString("callType");
            orderKey = extras.getString("orderKey");
            isIntroCall = extras.getBoolean("callTypeByIntro", false);
            shopId = extras.getString("shopId");
            serviceProviderId = extras.getString("serviceProviderId");
            otpTimeLimit = extras.getString("otpTimeLimit");

            setContentView(R.layout.activity_payment_pin);
            setTitle(R.string.simple_pay);

            errorCountView = (TextView) findViewById(R.id.pin_error_count);
            pinLimitView = (TextView) findViewById(R.id.pin_limit);
            // 5 is the same attempt limit that handlePinError checks.
            pinLimitView.setText(String.format(getString(R.string.register_pin_wrong_4_times_string), 5)); // 5회 틀리면 초기화된다.
            forgotPinView = (TextView) findViewById(R.id.forgot_pin);
            forgotPinView.setPaintFlags(forgotPinView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgotPinView.setOnClickListener(this);

            pinDigitViews[0] = (ImageView) findViewById(R.id.nfilter_mu_hide1);
            pinDigitViews[1] = (ImageView) findViewById(R.id.nfilter_mu_hide2);
            pinDigitViews[2] = (ImageView) findViewById(R.id.nfilter_mu_hide3);
            pinDigitViews[3] = (ImageView) findViewById(R.id.nfilter_mu_hide4);
            pinDigitViews[4] = (ImageView) findViewById(R.id.nfilter_mu_hide5);
            pinDigitViews[5] = (ImageView) findViewById(R.id.nfilter_mu_hide6);
            pinEditText = (EditText) findViewById(R.id.pin_edit);
            pinEditText.addTextChangedListener(pinTextWatcher);
            // TYPE_NULL keeps the system keyboard away, so the text changes only through setText
            // from the NFilter events.
            pinEditText.setInputType(InputType.TYPE_NULL);
            pinEditText.setOnEditorActionListener(new PinEditorActionListener(this));

            keypadContainer = (LinearLayout) findViewById(R.id.nfilter_show_keypad);
            keypadContainer.setOnClickListener(this);
            // The container starts not clickable.
            keypadContainer.setClickable(false);

            final TextView pinLengthView = (TextView) findViewById(R.id.pin_length);
            pinLengthView.setText(getString(R.string.input_password_number, 6));
        } catch (Exception e) {
        }
    }

    private void checkTimeout() {

        // Acts only at exactly 0, where it removes message 0 from timeoutHandler; any other value
        // does nothing.
        if (this.timeLeft == 0) {
            timeoutHandler.removeMessages(0);
        }
    }

    /**
     * Server api 처리 결과를 받는다.
     *
     * @param response
     */
    private void handleResponse(final ApiResult response) {
        try {
            // A null response or a null payload goes to the catch, which clears isSubmitting and
            // shows the generic payment-failure dialog.
            if (response == null) {
                throw new Exception("response is empty !!");
            }

            // A payload that is null or not a JSONObject throws into the catch, which clears
            // isSubmitting and shows the generic failure dialog.
            JSONObject json = (JSONObject) response.getPayload();
            if (json == null) {
                throw new Exception("JSONObject is empty !!");
            }

            // Gson parses the payload's JSON text with the type from PinResultTypeToken, and the
            // result is cast to a HashMap.
            Gson gson = new Gson();
            Type type = new PinResultTypeToken(this).getType();
            handleResultMap((HashMap<String, Object>) gson.fromJson(json.toString(), type));

        } catch (Exception e) {
            LogUtil2.error(TAG, "-- handleResponse failed : " + e.getMessage());
            this.isSubmitting = false;
            showErrorDialog(null, null);
        }
    }

    /**
     * Server 처리결과가 전달된 HashMap.
     *
     * @param response
     */
    private void handleResultMap(HashMap<String, Object> response) {
        // isSubmitting is cleared before branching, so every result code allows another submit.
        this.isSubmitting = false;

        // String.valueOf turns a missing key into "null". For example, a reply without resultCode
        // reaches the final else and shows the generic message ending in " (null)".
        String resultCode = String.valueOf(response.get("resultCode"));
        String resultMsg = String.valueOf(response.get("resultMsg"));

        // Every result code, including "0", is stored here before branching.
        AppConfig2.lastResultCode = resultCode;

        // "0" means success, and "PMT3N6003" (any case) shows the server's own message.
        if ("0".equals(resultCode)) {
            handleSuccess(response);

        } else if ("PMT3N6003".equalsIgnoreCase(resultCode)) {
            showErrorDialog(getString(R.string.payment), String.valueOf(response.get("resultMsg") ), true);

        } else if ("PMT1N6007".equals(resultCode)
                || "1".equals(resultCode)) {

            // "PMT1N6007" and "1" mean a wrong PIN, handled in place.
            handlePinError(response);

        } else if ("PMT2N2004".equals(resultCode)
                || "PMT1N1104".equals(resultCode)) {

            // These two codes go straight to the lockout screen.
            goToErrorScreen();

        } else {
            showErrorDialog(resultCode, resultMsg);
        }
    }

    private void goToErrorScreen() {
        // Starts PaymentPinErrActivity without FORGOT_PIN, so it opens in lockout mode; this
        // screen then finishes, so there is nothing to return to.
        ReceiveActivity.pendingAction = null;
        Intent intent = new Intent(this, PaymentPinErrActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("serviceProviderId", serviceProviderId);
        startActivity(intent);
        finish();
    }

    private void openForgotPin() {
        Intent intent = new Intent(this, PaymentPinErrActivity.class);
        intent.putExtra("FORGOT_PIN", true);
        intent.putExtra("shopId", shopId);
        intent.putExtra("serviceProviderId", serviceProviderId);
        // Started for result with request code 100, which onActivityResult handles; this screen
        // stays underneath.
        startActivityForResult(intent, 100);
    }

    /**
     * Pin 오류시 처리
     * @param response
     */
    private void handlePinError(HashMap<String, Object> response) {

        // Schedules PinClearRunnable in 100 ms, rebuilds the keypad and empties the field, then
        // swaps the length hint for the error views.
        showKeypadDelayed();
        initNFilter();

        pinEditText.setText("");

        findViewById(R.id.pin_length).setVisibility(View.GONE);
        errorCountView.setVisibility(View.VISIBLE);
        pinLimitView.setVisibility(View.VISIBLE);
        forgotPinView.setVisibility(View.VISIBLE);

        // Stays 0 when pinErrCount is missing or Integer.parseInt rejects its text.
        int pinErrCount = 0;
        if (response.get("pinErrCount") != null) {
            try {
                pinErrCount = Integer.parseInt(response.get("pinErrCount").toString());
            } catch (NumberFormatException e) {

            }
        }

        String msg = getString(R.string.register_pin_error_message, pinErrCount, 5);
        errorCountView.setText(msg);

        errorCountView.setTextColor(getResources().getColor(R.color.pay_text_pin_error));

        // Example: a count of 3 shows "3 of 5" and stays here; a count of 5 is above 4 and opens
        // the lockout screen.
        if (pinErrCount > 4) {
            goToErrorScreen();
        }
    }

    /**
     * PIN 입력 성공.
     *
     * @param response
     */
    private void handleSuccess(HashMap<String, Object> response) {
        // Each value becomes "" when its key is missing.
        String phoneId = (response.get("phoneId") != null ? response.get("phoneId").toString() : "");
        String hsId = (response.get("hsId") != null ? response.get("hsId").toString() : "");
        String acceptInfo = (response.get("acceptInfo") != null ? response.get("acceptInfo").toString() : "");
        String transNo = (response.get("transNo") != null ? response.get("transNo").toString() : "");
        String certifyFlag = (response.get("certifyFlag") != null ? String.valueOf(response.get("certifyFlag")) : "");
        String otp = (response.get("otp") != null ? String.valueOf(response.get("otp")) : "");

        extras.putString("otp", otp);
        extras.putString("phoneId", phoneId);
        extras.putString("hsId", hsId);
        extras.putString("acceptInfo", acceptInfo);
        extras.putString("transNo", transNo);
        // The plain NFilter text goes out under "hashedPin", and the encrypted form goes under
        // "hashedPinEx".
        extras.putString("hashedPin", pinValue);
        extras.putString("orderKey", orderKey);
        extras.putString("userIp", userIp);
        extras.putString("serialNumber", serialNumber);
        extras.putString("nFilter_public_key", publicKey);
        extras.putString("hashedPinEx", hashedPinEx);
        extras.putString("otpTimeLimit", otpTimeLimit);

        Intent intent = new Intent();
        intent.putExtras(extras);

        // "N" in any case opens certification for result 9201; any other value, including "", goes
        // straight to the confirm screen.
        if ("N".equalsIgnoreCase(certifyFlag)) {
            intent.setClass(context, PaymentOnlineCertifyActivity.class);
            startActivityForResult(intent, 9201);
        } else {
            ReceiveActivity.pendingAction = null;
            intent.setClass(context, PaymentOnlineConfirmActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void goToMain() {

        // 메인화면 종료
        if (DeviceUtil.getTopActivityName(this).equals(MainHomeActivity.class.getCanonicalName())) {
            Intent intent = new Intent(this, MainHomeActivity.class);
            intent.putExtra("FINISH_MAIN", true);
            startActivity(intent);
        }

        finish();

    }

    private void showKeypadDelayed() {
        // new Handler() binds to the calling thread's looper, so the runnable runs on that thread
        // after 100 ms.
        new Handler().postDelayed(new PinClearRunnable(this), 100);
    }

    private void submitPin() {
        this.isSubmitting = true;

        // encoding process
        this.hashedPinEx = InicisKeyManager.encryptData(context, this.pinValue);

        // A null callType is not "04", so orderKey also becomes transactionId in that case.
        if (!"04".equals(callType)) {
            orderKey = transactionId;
        }

        serialNumber = getWalletManager().getSerialNum();
        userIp = getWalletManager().getDeviceIp();
        publicKey = getWalletManager().getNfilterPublicKey();

        String emptyString = null;
        // The fields are checked in the order userId, paymentMethodId, hashedPinEx, flowCode,
        // publicKey. The first empty one is logged and reported as PMT1N1101, and nothing is sent;
        // orderKey, serialNumber, userIp, shopId and serviceProviderId are not checked.
        if (userId == null || userId.isEmpty()) {
            emptyString = "userId";
        } else if (paymentMethodId == null || paymentMethodId.isEmpty()) {
            emptyString = "paymentMethodId";
        } else if (hashedPinEx == null || hashedPinEx.isEmpty()) {
            emptyString = "pinNo";
        } else if (flowCode == null || flowCode.isEmpty()) {
            emptyString = "flowCode";
        } else if (publicKey == null || publicKey.isEmpty()) {
            emptyString = "publicKey";
        }

        if (emptyString != null && emptyString.length() > 0) {
            hideLoadingDialog();
            LogUtil2.error(TAG, "-- " + emptyString + " is NULL!!!");
            showNetworkError("PMT1N1101", true);
        } else {

            // Submit
            dismissProgress();

            ApiRequest apiRequest = new ApiRequest("/payment", HttpMethod.POST);
            apiRequest.addQueryParam("userId", userId);
            apiRequest.addQueryParam("paymentMethodId", paymentMethodId);
            apiRequest.addQueryParam("pinNo", this.hashedPinEx);
            apiRequest.addQueryParam("flowCode", flowCode);
            apiRequest.addQueryParam("orderKey", orderKey);
            apiRequest.addQueryParam("serialNumber", serialNumber);
            apiRequest.addQueryParam("userIp", userIp);
            apiRequest.addQueryParam("publicKey", publicKey);
            apiRequest.addQueryParam("shopId", shopId);
            apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
            apiRequest.setKeepAlive(true);
            apiRequest.setSslEnabled(true);
            apiRequest.setRetryCount(4096);

            // The reply is delivered to paymentHandler.
            NetworkManager.startRequest(paymentHandler, this, apiRequest);
        }
    }

    private void initNFilter() {
        // Without a key, the method only registers nFilterHandler with HandlerManager and shows
        // nothing.
        if (nFilterPublicKey == null || nFilterPublicKey.isEmpty()) {
            LogUtil2.verbose(TAG, "-- Nfilter Public Key is NULL!!!");

            HandlerManager.getInstance(context).setHandler(nFilterHandler);

        } else {
            try {
                NFilterLOG.debug = false;

                // A new NFilter is built on every call. The name "mEditText" must match the check
                // in handleNFilterEvent.
                nFilter = new NFilter(this);
                nFilter.setServerPublicKey(nFilterPublicKey);
                nFilter.setShowAsciiMode(false);
                nFilter.setShowCustomLogo(true);
                nFilter.setShowLeftField(false);
                nFilter.setName("mEditText");
                nFilter.setLength(10);

                nFilter.setOnClickListener(new PinKeypadClickListener(this));
                nFilter.setLocale(getResources().getConfiguration().locale.getCountry());
                nFilter.show(-2516352365369848050L);

                // Clears the earlier PIN values so a rebuilt keypad never reuses them.
                pinValue = "";
                hashedPinEx = "";

            } catch (Exception e) {
                // Any keypad setup failure shows the "0000" dialog, whose title says the service
                // is not ready.
                showErrorDialog("0000", null);
            }
        }
    }

    /**
     * Nfilter 키입력 처리. mac 처리도 포함.
     *
     * @param nFilterTO
     */
    private void handleNFilterEvent(final NFilterTO nFilterTO) {

        // These three timestamp values only hide the keypad view; 8 is the value of View.GONE.
        if (nFilterTO.getTimestamp() == 660169175562888022L) {
            nFilter.setViewVisibility(8);

        } else if (nFilterTO.getTimestamp() == 7265331176354107495L) {
            nFilter.setViewVisibility(8);

        } else if (nFilterTO.getTimestamp() == -5743565934200411539L) {
            nFilter.setViewVisibility(8);

        } else {

            byte[] mac = null;

            // A mac is computed only when the event carries encrypted data.
            if (null != nFilterTO.getEncrypted()) {
                mac = NFilterUtills.getInstance().encryptDefault(nFilterTO.getEncrypted());
            }

            String objName = new String(nFilterTO.getData());

            // Events named other than "mEditText" are ignored. Setting the text also runs
            // pinTextWatcher.
            if ("mEditText".equals(objName)) {
                if (mac != null) {
                    pinValue = nFilterTO.getText();

                    // The field shows the event's label, while the PIN text itself is kept in
                    // pinValue.
                    pinEditText.setText(new String(nFilterTO.getLabel()));
                } else {
                    pinEditText.setText("");
                }
            }
        }
    }

    private void showErrorDialog(String errorCode, String errorMsg) {

        LogUtil2.error(TAG, "++ errorCode : " + (errorCode != null ? errorCode : ""));
        LogUtil2.error(TAG, "++ errorMsg : " + (errorMsg != null ? errorMsg : ""));

        String title = null;
        String msg = null;

        // A null code gives the generic payment-failure dialog with no code suffix.
        if (errorCode == null) {
            title = getString(R.string.payment);
            msg = getString(R.string.request_pay_fail_guide);

        } else {
            String tempErrorCode = " (" + errorCode + ")";
            // Codes starting with "A" also overwrite AppConfig2.lastResultCode.
            if(errorCode.startsWith("A")){
                AppConfig2.lastResultCode = errorCode;
            }

            if ("0000".equals(errorCode)) {
                title = getString(R.string.pay_service_is_not_ready);
                msg = getString(R.string.pay_nfilter_not_ready);

            } else if ("PMT3N6005".equals(errorCode)
                    || "PMT3N6006".equals(errorCode)) {
                title = getString(R.string.pay_prepay_online_fail_title);
                // Example: "PMT3N6005" with an empty message shows the fallback content followed
                // by " (PMT3N6005)".
                msg = (errorMsg != null && errorMsg.length() > 0 ? errorMsg + tempErrorCode : getString(R.string.pay_prepay_online_fail_content) + tempErrorCode);

            } else if ("CIF2N1995".equals(errorCode)
                    || "CIF1N1002".equals(errorCode)
                    || "CIF2N1999".equals(errorCode)) {

                title = getString(R.string.pay_prepay_online_fail_title);
                msg = getString(R.string.pay_prepay_online_fail_content) + tempErrorCode;

            } else if ("cancel_pay".equals(errorCode)) {
                title = getString(R.string.pay_prepay_online_fail_title);
                msg = getString(R.string.pay_prepay_online_fail_content);

            } else {
                title = getString(R.string.payment);
                msg = getString(R.string.request_pay_fail_guide) + tempErrorCode;
            }

        }

        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(title);
        dialog.setMessage2(msg);
        // The listener receives errorCode, so the OK action can depend on which code was shown.
        // The dialog cannot be dismissed any other way.
        dialog.setPositiveButton(R.string.ok, new PinErrorDialogListener(this, errorCode));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "paymentpin");
    }

    /**
     * Each static setter returns the value it just stored.
     */
    public static int setTimeLeft(PaymentPinActivity activity, int param) {
		activity.timeLeft = param;
		return activity.timeLeft;
	}
	
	public static Context getContext(PaymentPinActivity activity) {
		return activity.context;
	}
	
	public static ImageView[] getPinDigits(PaymentPinActivity activity) {
		return activity.pinDigitViews;
	}
	
	public static LinearLayout getKeypadContainer(PaymentPinActivity activity) {
		return activity.keypadContainer;
	}
	
	public static String setNFilterPublicKey(PaymentPinActivity activity, String param) {
		activity.nFilterPublicKey = param;
		return activity.nFilterPublicKey;
	}
	
	/**
	 * The timestamp branches call nFilter, so this is reached only after initNFilter has built
	 * one.
	 */
	public static void dispatchNFilterEvent(PaymentPinActivity activity, NFilterTO nFilterTO) {
		activity.handleNFilterEvent(nFilterTO);
	}
	
	public static void dispatchErrorDialog(PaymentPinActivity activity, String errorCode, String errorMsg) {
		activity.showErrorDialog(errorCode, errorMsg);
	}
	
	public static boolean setSubmitting(PaymentPinActivity activity, boolean param) {
		activity.isSubmitting = param;
		return activity.isSubmitting;
	}
	
	public static void startNFilter(PaymentPinActivity activity) {
		activity.initNFilter();
	}
	
	public static int getTimeLeft(PaymentPinActivity activity) {
		return activity.timeLeft;
	}
	
	/**
	 * Entry point for the server reply of the "/payment" request.
	 */
	public static void dispatchResponse(PaymentPinActivity activity, ApiResult response) {
		activity.handleResponse(response);
	}
	
	public static void dispatchCheckTimeout(PaymentPinActivity activity) {
		activity.checkTimeout();
	}
	
	public static EditText getPinEditText(PaymentPinActivity activity) {
		return activity.pinEditText;
	}
	
	public static boolean isSubmitting(PaymentPinActivity activity) {
		return activity.isSubmitting;
	}
	
	public static String getRequestType(PaymentPinActivity activity) {
		return activity.requestType;
	}
	
	public static String getPackageName(PaymentPinActivity activity) {
		return activity.packageName;
	}
	
	/**
	 * Lets outside code start the submit; isSubmitting tells callers whether one is already in
	 * progress.
	 */
	public static void dispatchSubmitPin(PaymentPinActivity activity) {
		activity.submitPin();
	}
}
