/*
 * Runs a six-digit PIN screen that registers, restores or resubmits a payment PIN on a server.
 * After login, it either asks the server whether a PIN is registered, or goes straight to
 * registration when the launching intent says so. The check response sets flowMode to 1 (register
 * or restore) or 3 (PUT to the PIN endpoint). A keyed SHA-256 hash of the PIN is sent through
 * NetworkManager, and the results come back through Handler objects that hold this activity. Those
 * helper classes reach the activity's private state only through the static accessors at the end
 * of the class.
 */
package com.sec.android.wallet.v25.settings.payment.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.LoginState;
import unnamed.MultiPinCancelListener;
import unnamed.PinVerifyResultHandler;
import unnamed.MapTypeToken;
import unnamed.PinResetHandler;
import unnamed.PinTimeoutHandler;
import unnamed.PinPadClickListener;
import unnamed.PinActionClickListener;
import unnamed.PinChangeResultHandler;
import unnamed.PinCertifyResultHandler;
import unnamed.PinInitResultHandler;
import unnamed.PinInitFailHandler;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppConfig2;
import unnamed.HttpMethod;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.ToastHelper;
import unnamed.DeviceUtil;
import unnamed.WalletProperties;

public class SettingMultiPGPinCodeActivity extends BaseActivity {
    
    /**
     * The current screen step, read by helpers through getScreenState: 1 is the entry prompt, 3
     * the repeat prompt, 4 after an error or mismatch, 5 after showPinLocked and 7 while the
     * registration check runs. It stays 0 until a step is shown.
     */
    private int screenState = 0;
    
    // 1: register a new PIN, 3: change the registered PIN, 7: checking registration
    private int flowMode = 0;
    
    /**
     * Indexed by digit. bindListeners also sets each button's view id to its index, so one shared
     * listener can tell which key was pressed.
     */
    private CustomFontButton[] digitButtons = new CustomFontButton[10];
    
    private ImageButton backspaceButton = null;
    
    /**
     * The six display cells for entered digits. Their values are kept separately in
     * pinDigitValues, which helpers fill through getPinDigitValues.
     */
    private CustomFontTextView[] pinDigitViews = new CustomFontTextView[6];
    
    private int[] pinDigitValues = new int[6];
    
    /**
     * Starts empty. submitPin rejects any PIN that differs from it, so setFirstPin must store an
     * entry before a submission can reach the server.
     */
    private String firstPin = "";
    
    private TextView forgotPinText;
    
    private TextView countText;
    
    private TextView errorText;
    
    private TextView hintText;
    
    /**
     * The index of the last filled cell, where -1 means nothing has been entered. clearPinInput
     * resets it to -1.
     */
    private int pinIndex = -1;
    
    /**
     * When true, the registration check is skipped and the flow starts directly in flowMode 1.
     */
    private boolean isAlreadyPinReg = false;
    
    private String shopId = null;
    
    private String serviceProviderId = null;
    
    private String userId = null;
    
    /**
     * Set from the registration check response. The value "02" makes submitPin in flowMode 1 send
     * the restore request instead of the regist request.
     */
    private String pinStatus = null;
    
    /**
     * Shared by all ten digit buttons and the backspace button, which tell themselves apart by the
     * ids set in bindListeners.
     */
    private View.OnClickListener digitClickListener = new PinPadClickListener(this);
    
    private View.OnClickListener forgotClickListener = new PinActionClickListener(this);
    
    /**
     * Each of these handlers is built with this activity and receives the result of one kind of
     * request started through NetworkManager.startRequest.
     */
    private Handler setPinHandler = new PinChangeResultHandler(this);
    
    private Handler changePinHandler = new PinCertifyResultHandler(this);
    
    private Handler registPinHandler = new PinInitResultHandler(this);
    
    private Handler restorePinHandler = new PinInitFailHandler(this);
    
    private Handler regCheckHandler = new PinVerifyResultHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent t = getIntent();
        if (t != null) {
            // Defaults to false when the extra is missing, which leads to the server registration
            // check.
            isAlreadyPinReg = t.getBooleanExtra("isAlreadyPinRegCheck", false);
        }

        try {
            initViews();
            bindListeners();
            // State -1 goes straight to the PIN flow. State 2 shows progress and waits. Any other
            // state starts login, and the flow resumes in onRetryResult.
            if (LoginState.getState() == -1) {
                if (isAlreadyPinReg) {
                    this.flowMode = 1;
                    showPinEntryStep();
                } else {
                    startPinCheck();
                }
            } else if (LoginState.getState() == 2) {
                dismissProgress();
            } else {
                hideLoadingDialog();
                resetAfterError();
            }
        } catch (Exception e) {
        }

    }
    
    @Override
    protected void onLoginComplete() {
        LogUtil2.verbose("SettingMultiPGPinCodeActivity", ">> onLoginCanceled()");
        hideLoadingDialog();
        finish();
    }
    
    @Override
    protected void onRetryResult(boolean isLogInSuccessful, Intent epHandlerData) {
        LogUtil2.verbose("SettingMultiPGPinCodeActivity", ">> onCompleteLogIn()");
        hideLoadingDialog();
        // This makes the same choice as the state -1 branch of onCreate: a successful login either
        // enters registration directly or runs the check first, and a failed login closes the
        // screen.
        if (isLogInSuccessful) {
            if (isAlreadyPinReg) {
                this.flowMode = 1;
                showPinEntryStep();
            } else {
                startPinCheck();
            }
        } else {
            finish();
        }
        // The base class runs only after the PIN flow has been started or finish has been
        // requested.
        super.onRetryResult(isLogInSuccessful, epHandlerData);
    }
    
    @Override
    protected void onDestroy() {
        // Recycles the view tree before the base class tears the activity down.
        ViewRecycler.recycle(getWindow().getDecorView());
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes from startForgotPinActivity. Only an OK result is passed upward
        // and closes this screen; any other result leaves it open.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown, even after the invalidateOptionsMenu
        // calls in the step methods.
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen only while LoginState is 2. Otherwise the method returns
        // false and stays open.
        if (item.getItemId() == android.R.id.home) {
            if (LoginState.getState() != 2) {
                return false;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
        // The back press is ignored unless LoginState is 2, so login or pending work cannot be
        // left this way.
        if (LoginState.getState() != 2) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        // Only a back key-down is intercepted. In state 2 it finishes and reports the key as
        // handled; in other states it reports false without finishing. All other keys go to the
        // base class.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (LoginState.getState() != 2) {
                returnValue = false;
            } else {
                finish();
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
    
    private void initViews() {
        // The layout must provide every id looked up below, and the views are later re-tagged with
        // new ids by bindListeners.
        setContentView(R.layout.screen_payment_pincode);
        setTitle(R.string.byc_setting_pin);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        Intent t = getIntent();
        this.shopId = t.getStringExtra("shopId");
        this.serviceProviderId = t.getStringExtra("serviceProviderId");
        this.userId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        // Fills in a missing shop id: phones get AppConfig2's default and tablets get an empty
        // string. A device that is neither keeps the null or empty value.
        if (this.shopId == null || this.shopId.isEmpty()) {
            if (DeviceUtil.isPhoneDevice(getApplicationContext())) {
                this.shopId = AppConfig2.defaultShopId;
            } else if (DeviceUtil.isTabletDevice(getApplicationContext())) {
                this.shopId = "";
            }
        }

        // The service provider id is defaulted by the same device rule as the shop id.
        if (this.serviceProviderId == null || this.serviceProviderId.isEmpty()) {
            if (DeviceUtil.isPhoneDevice(getApplicationContext())) {
                this.serviceProviderId = AppConfig2.defaultServiceProviderId;
            } else if (DeviceUtil.isTabletDevice(getApplicationContext())) {
                this.serviceProviderId = "";
            }
        }
        digitButtons[0] = (CustomFontButton) findViewById(R.id.digit0);
        digitButtons[1] = (CustomFontButton) findViewById(R.id.digit1);
        digitButtons[2] = (CustomFontButton) findViewById(R.id.digit2);
        digitButtons[3] = (CustomFontButton) findViewById(R.id.digit3);
        digitButtons[4] = (CustomFontButton) findViewById(R.id.digit4);
        digitButtons[5] = (CustomFontButton) findViewById(R.id.digit5);
        digitButtons[6] = (CustomFontButton) findViewById(R.id.digit6);
        digitButtons[7] = (CustomFontButton) findViewById(R.id.digit7);
        digitButtons[8] = (CustomFontButton) findViewById(R.id.digit8);
        digitButtons[9] = (CustomFontButton) findViewById(R.id.digit9);

        this.backspaceButton = ((ImageButton) findViewById(R.id.backspace));

        this.pinDigitViews[0] = ((CustomFontTextView) findViewById(R.id.pinDigit1));
        this.pinDigitViews[1] = ((CustomFontTextView) findViewById(R.id.pinDigit2));
        this.pinDigitViews[2] = ((CustomFontTextView) findViewById(R.id.pinDigit3));
        this.pinDigitViews[3] = ((CustomFontTextView) findViewById(R.id.pinDigit4));
        this.pinDigitViews[4] = ((CustomFontTextView) findViewById(R.id.pinDigit5));
        this.pinDigitViews[5] = ((CustomFontTextView) findViewById(R.id.pinDigit6));

        this.countText = ((TextView) findViewById(R.id.count_text_view));
        // The 5 here matches the limit shown in handlePinChangeResponse's error message.
        this.countText.setText(
                String.format(getString(R.string.byc_pin_lock_failcount),
                        Integer.valueOf(5)));

        this.forgotPinText = ((TextView) findViewById(R.id.forgot_button));
        // OR-ing the flag adds the underline while keeping the existing paint flags.
        this.forgotPinText
                .setPaintFlags(this.forgotPinText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.errorText = ((TextView) findViewById(R.id.error_text_view));
        this.hintText = ((TextView) findViewById(R.id.hint_text_view));

    }
    
    private void bindListeners() {
        // setId replaces the layout ids with 0–9, and 10 for backspace. This must run after
        // initViews, because findViewById with the R.id values would no longer find these views.
        for (int i = 0; i < 10; i++) {
            this.digitButtons[i].setOnClickListener(this.digitClickListener);
            this.digitButtons[i].setId(i);
        }
        this.backspaceButton.setOnClickListener(this.digitClickListener);
        this.backspaceButton.setId(10);
        this.forgotPinText.setOnClickListener(this.forgotClickListener);
        setWaitCancelListener(new MultiPinCancelListener(this));
    }
    
    private void startPinCheck() {
        // Both fields stay at 7 until handlePinRegCheckResponse chooses flowMode 1 or 3.
        this.flowMode = 7;
        this.screenState = 7;
        requestRegCheck();
    }
    
    private void startForgotPinActivity() {
        Intent intent = new Intent(this, PaymentPinErrActivity.class);
        intent.putExtra("FORGOT_PIN", true);
        intent.putExtra("shopId", this.shopId);
        intent.putExtra("serviceProviderId", this.serviceProviderId);
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
    }
    
    /**
     * The repeat prompt is formatted with the PIN length 6. It is used for flowMode 3 and again
     * after a retryable server error.
     */
    private void showConfirmPinStep() {
        ((TextView) findViewById(R.id.prompt_text_view))
                .setText(String.format(getString(R.string.byc_screen_repeat_pin), Integer.valueOf(6)));
        invalidateOptionsMenu();
        this.screenState = 3;
    }
    
    private void showPinEntryStep() {
        ((TextView) findViewById(R.id.prompt_text_view)).setText(R.string.byc_enter_pin);
        invalidateOptionsMenu();
        this.screenState = 1;
    }
    
    /**
     * Sets the same state 4 as showPinMismatch, but shows no mismatch hint.
     */
    private void showPinErrorStep() {
        ((TextView) findViewById(R.id.prompt_text_view)).setText(R.string.byc_enter_pin);
        invalidateOptionsMenu();
        clearPinInput();
        this.screenState = 4;
    }
    
    private void showPinMismatch() {
        ((TextView) findViewById(R.id.prompt_text_view)).setText(R.string.byc_enter_pin);
        invalidateOptionsMenu();
        this.hintText.setText(R.string.byc_pin_not_match);
        this.hintText.setVisibility(View.VISIBLE);
        clearPinInput();
        this.screenState = 4;
    }
    
    /**
     * State 5 prompts for a new PIN and removes the hint.
     */
    private void showPinLocked() {
        ((TextView) findViewById(R.id.prompt_text_view)).setText(R.string.byc_choose_pin);
        // GONE frees the hint's space.
        this.hintText.setVisibility(View.GONE);
        invalidateOptionsMenu();
        clearPinInput();
        this.screenState = 5;
    }
    
    /**
     * Clears only the displayed cells and the index. pinDigitValues and firstPin keep their
     * contents.
     */
    private void clearPinInput() {
        for (int i = 0; i < 6; i++) {
            this.pinDigitViews[i].setText("");
        }
        this.pinIndex = -1;
    }
    
    private void requestSetPin(String pin) {
        String encryptPin = hashPin(pin);
        // A missing user id or a failed hash shows error PMT1N1101 and sends nothing.
        if ((userId == null) || userId.isEmpty() || (encryptPin == null) || encryptPin.isEmpty()) {
            showNetworkError("PMT1N1101", false);
            return;
        }
        dismissProgress();
        // For example, userId "abc" gives "/user/abc/pin". The result goes to setPinHandler.
        String refactoredUrl = String.format("/user/%s/pin", new Object[] {userId});
        ApiRequest apiRequest = new ApiRequest(refactoredUrl, HttpMethod.POST);
        apiRequest.addQueryParam("pinNo", encryptPin);
        apiRequest.addQueryParam("shopId", shopId);
        apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(true);
        apiRequest.setRetryCount(4096);
        NetworkManager.startRequest(setPinHandler, getApplicationContext(), apiRequest);
    }
    
    private void submitPin(String pin) {
        // Because firstPin starts as "", a PIN passes only after setFirstPin has stored the same
        // string. A null firstPin skips this check.
        if ((firstPin != null) && (!firstPin.equals(pin))) {
            showPinMismatch();
            return;
        }
        // flowMode 3 sends a PUT to the same path that requestSetPin POSTs to, with the result
        // going to changePinHandler.
        if (flowMode == 3) {
            String encryptPin = hashPin(pin);
            if ((userId == null) || userId.isEmpty() || (encryptPin == null)
                    || encryptPin.isEmpty()) {
                showNetworkError("PMT1N1101", false);
                return;
            }
            dismissProgress();
            String refactoredUrl = String.format("/user/%s/pin", new Object[] {userId});
            ApiRequest apiRequest = new ApiRequest(refactoredUrl, HttpMethod.PUT);
            apiRequest.addQueryParam("pinNo", encryptPin);
            apiRequest.addQueryParam("shopId", shopId);
            apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
            apiRequest.setSslEnabled(true);
            apiRequest.setKeepAlive(true);
            apiRequest.setRetryCount(4096);
            NetworkManager.startRequest(changePinHandler, getApplicationContext(), apiRequest);
            return;
        }
        // Registration also requires the serial number and a formatted phone number. The push id
        // may be absent.
        if (flowMode == 1) {
            String serialNumber = getWalletManager().getSerialNum();
            String phoneNumber = DeviceUtil.formatPhoneNumber(getWalletManager().getNationalPhoneNum());
            String sppId = getWalletManager().getSppId(getApplicationContext());
            String encryptPin = hashPin(pin);
            if ((userId == null) || userId.isEmpty() || (encryptPin == null)
                    || encryptPin.isEmpty() || (serialNumber == null) || serialNumber.isEmpty()
                    || (phoneNumber == null) || phoneNumber.isEmpty()) {
                showNetworkError("PMT1N1101", false);
                return;
            }
            dismissProgress();
            // pinStatus "02" from the registration check selects the restore request, with fixed
            // authorizationCode and restoreTypeCode values. Null or any other status selects
            // regist.
            if ("02".equalsIgnoreCase(pinStatus)) {
                String refactoredUrl = "/user/" + userId + "/restore";
                ApiRequest apiRequest = new ApiRequest(refactoredUrl, HttpMethod.POST);
                // The restore request reads the serial and phone again from the wallet manager and
                // sends the phone unformatted, while regist sends the formatted phoneNumber.
                apiRequest.addQueryParam("deviceId", getWalletManager()
                        .getModelName());
                apiRequest.addQueryParam("serialNumber", getWalletManager()
                        .getSerialNum());
                apiRequest.addQueryParam("phoneNo", getWalletManager()
                        .getNationalPhoneNum());
                apiRequest.addQueryParam("authorizationCode", "authCode");
                apiRequest.addQueryParam("accessToken", getWalletManager()
                        .getAccessToken(getApplicationContext()));
                apiRequest.addQueryParam("pinNo", encryptPin);
                apiRequest.addQueryParam("pushRegId", sppId);
                apiRequest.addQueryParam("restoreTypeCode", "00");
                apiRequest.addQueryParam("openAPILevel", String.valueOf(Build.VERSION.SDK_INT));
                apiRequest.addQueryParam("shopId", shopId);
                apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
                apiRequest.setSslEnabled(true);
                apiRequest.setKeepAlive(false);
                apiRequest.setRetryCount(12288);
                // The request is started with the activity as context, not the application context
                // as in the other requests.
                NetworkManager.startRequest(restorePinHandler, this, apiRequest);
            } else {
                String refactoredUrl = String.format("/user/%s/pin/regist", new Object[] {userId});
                ApiRequest apiRequest = new ApiRequest(refactoredUrl, HttpMethod.PUT);
                apiRequest.addQueryParam("pinNo", encryptPin);
                apiRequest.addQueryParam("serialNumber", serialNumber);
                apiRequest.addQueryParam("phoneNo", phoneNumber);
                apiRequest.addQueryParam("shopId", shopId);
                apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
                // pushRegId is added only when a push id exists.
                if ((sppId != null) && (!sppId.isEmpty())) {
                    apiRequest.addQueryParam("pushRegId", sppId);
                }
                apiRequest.setSslEnabled(true);
                apiRequest.setKeepAlive(true);
                apiRequest.setRetryCount(4096);
                NetworkManager.startRequest(registPinHandler, getApplicationContext(), apiRequest);
            }
        }
    }
    
    /**
     * Both delayed helpers post message 0 after 100 ms to a new handler that holds this activity.
     * The follow-up work happens in that handler.
     */
    private void postPinMismatchDelayed(final String pin) {
        Handler handler = new PinResetHandler(this);
        handler.sendEmptyMessageDelayed(0, 100L);
    }
    
    private void postPinRetryDelayed(final String pin) {
        Handler handler = new PinTimeoutHandler(this);
        handler.sendEmptyMessageDelayed(0, 100L);
    }
    
    private void requestRegCheck() {
        if ((userId == null) || userId.isEmpty()) {
            showNetworkError("PMT1N1101", false);
            return;
        }
        dismissProgress();
        String refactoredUrl = String.format("/user/%s/pin/regCheck", new Object[] {userId});
        ApiRequest apiRequest = new ApiRequest(refactoredUrl, HttpMethod.GET);
        apiRequest.addQueryParam("shopId", shopId);
        apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(true);
        // Before login completes (state 1: login answered restore) the check goes without a login,
        // as the restore request it selects does.
        apiRequest.setRetryCount(LoginState.getState() == 1 ? 12288 : 4096);
        NetworkManager.startRequest(regCheckHandler, getApplicationContext(), apiRequest);
    }
    
    // Keyed SHA-256 of the PIN, rehashed 31 more times, returned as lowercase hex.
    private String hashPin(String pin) {
        String pinHashData = null;
        // The key is the user mapping key followed by the pg code key. The pg code key is whatever
        // handlePinRegCheckResponse last stored, so the hash changes if that value changes.
        String pinKey = getWalletManager().getUserMappingKey(getApplicationContext())
                + getWalletManager().getPgcodeKey(getApplicationContext());
        try {
            MessageDigest shaHash = MessageDigest.getInstance("SHA-256");
            shaHash.reset();
            // Calling update and then digest(pin) hashes the key bytes followed by the PIN bytes
            // as a single message.
            shaHash.update(pinKey.getBytes("UTF-8"));
            byte[] digestData = shaHash.digest(pin.getBytes("UTF-8"));
            // With the first digest, this makes 32 SHA-256 passes in all.
            for (int j = 0; j < 31; j++) {
                shaHash.reset();
                digestData = shaHash.digest(digestData);
            }
            StringBuffer hexString = new StringBuffer();
            for (byte aShaByte : digestData) {
                // Adding 256 forces three hex digits, and the first is dropped. Byte 0x0A gives
                // 266, then "10a", then "0a", so the 32 bytes give 64 characters.
                hexString.append(Integer.toString((aShaByte & 0xFF) + 256, 16).substring(1));
            }
            pinHashData = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        // Returns null if hashing or encoding throws. Callers treat null like a missing value.
        return pinHashData;
    }
    
    private void handleResponse(ApiResult result, int api_id) {
        try {
            if (result == null) {
                throw new Exception("ResponseVO null");
            }
            // A payload that is not a JSONObject throws ClassCastException, which is caught below.
            JSONObject responseObj = (JSONObject) result.getPayload();
            if (responseObj == null) {
                throw new Exception("JSONObject null");
            }
            Gson gson = new Gson();
            Type mapType = new MapTypeToken(this).getType();
            // Gson parses JSON numbers in an Object map as Double, so the String casts in the
            // handlers throw for non-string fields and end in showApiError.
            HashMap<String, Object> mapObj = gson.fromJson(responseObj.toString(), mapType);
            // Ids 1 and 4 share the success handler. Any other id is ignored without a message.
            switch (api_id) {
                case 1:
                    handlePinSetSuccess(mapObj, result);
                    break;
                case 2:
                    handlePinRegCheckResponse(mapObj, result);
                    break;
                case 3:
                    handlePinChangeResponse(mapObj, result);
                    break;
                case 4:
                    handlePinSetSuccess(mapObj, result);
                    break;
            }
        } catch (Exception e) {
            // Every failure here, including a null result, is reported through showApiError.
            showApiError(result, true);
        }
    }
    
    private void handlePinSetSuccess(HashMap<String, Object> mapObj, ApiResult result) {
        try {
            if (mapObj == null) {
                throw new Exception("result null");
            }
            String resultCode = (String) mapObj.get("resultCode");
            if (resultCode == null) {
                throw new Exception("resultCode null !!");
            }
            if (!resultCode.equals("0")) {
                throw new Exception(String.format("resultCode : %s", resultCode));
            }
            // A token that is not a string is converted with String.valueOf. A missing token
            // stores null.
            String tokenKey = mapObj.get("connectToken") != null ? String.valueOf(mapObj
                    .get("connectToken")) : null;
            getWalletManager().setConnectToken(tokenKey);

            // Only flowModes 1 and 3 show a toast, but every successful response sets RESULT_OK
            // and closes the screen.
            if (this.flowMode == 1) {
                ToastHelper.showToast(getApplicationContext(), R.string.byc_pin_registered, Toast.LENGTH_SHORT);
            } else if (this.flowMode == 3) {
                ToastHelper.showToast(getApplicationContext(), R.string.byc_pin_changed, Toast.LENGTH_SHORT);
            }

            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            if (result != null) {
                showApiError(result, true);
            }
        }
    }
    
    private void handlePinRegCheckResponse(HashMap<String, Object> mapObj, ApiResult result) {
        try {
            if (mapObj == null) {
                throw new Exception("result : null !!");
            }
            String resultCode = (String) mapObj.get("resultCode");
            String pgcode = (String) mapObj.get("pgCode");
            // The pg code is stored before the result code is checked, so a failed response still
            // replaces the key that hashPin uses, possibly with null.
            getWalletManager().setPgcodeKey(getApplicationContext(), pgcode);
            if ((resultCode == null) || (!resultCode.equals("0"))) {
                throw new Exception(String.format("++ resultCode : %s",
                        new Object[] {resultCode == null ? "null" : resultCode}));
            }

            String isRegistered = (String) mapObj.get("pinRegFlag");
            pinStatus = (String) mapObj.get("pinStatus");
            // A null flag or "N" (in any case) starts registration. Any other value starts
            // flowMode 3 with the repeat prompt.
            if ((isRegistered == null) || (isRegistered.equalsIgnoreCase("N"))) {
                flowMode = 1;
                showPinEntryStep();
            } else {
                flowMode = 3;
                showConfirmPinStep();
            }
        } catch (Exception e) {
            showApiError(result, true);
        }
    }
    
    private void handlePinChangeResponse(HashMap<String, Object> mapObj, ApiResult result) {
        try {
            if (mapObj == null) {
                throw new Exception("result null !!");
            }
            String resultCode = (String) mapObj.get("resultCode");
            if ((resultCode == null) || (resultCode.length() == 0)) {
                throw new Exception(String.format("++ resultCode : %s",
                        new Object[] {resultCode == null ? "null" : resultCode}));
            }

            // These four result codes close this screen and open the PIN error screen in setting
            // mode.
            if ((resultCode.equals("PMT1N2004")) || (resultCode.equals("PMT1N2005"))
                    || (resultCode.equals("PMT2N2004")) || (resultCode.equals("PMT2N2005"))) {
                hideLoadingDialog();
                Intent intent = new Intent(this, PaymentPinErrActivity.class);
                intent.putExtra("SETTING_ERROR", true);
                intent.putExtra("shopId", shopId);
                intent.putExtra("serviceProviderId", serviceProviderId);
                startActivity(intent);
                finish();
                return;
            }
            String nPinErrCount = (String) mapObj.get("pinErrCount");
            // With no error count, the input is cleared and the repeat prompt is shown again.
            if ((nPinErrCount == null) || (nPinErrCount.length() == 0)) {
                hideLoadingDialog();
                clearPinInput();
                showConfirmPinStep();
            } else if (nPinErrCount.equals("0")) {
                hideLoadingDialog();
                this.countText.setVisibility(View.INVISIBLE);
                this.forgotPinText.setVisibility(View.INVISIBLE);
                this.errorText.setVisibility(View.INVISIBLE);
                this.hintText.setVisibility(View.INVISIBLE);

                showPinErrorStep();
            } else {
                hideLoadingDialog();
                int pinErrCount = 0;
                try {
                    // A count that is not a number becomes an exception, which the outer catch
                    // reports through showApiError.
                    pinErrCount = Integer.valueOf(nPinErrCount);
                } catch (NumberFormatException e) {
                    throw new Exception("nPinErrCount invalid");
                }
                // Counts 1–4 show a message such as 3 with limit 5 in red and ask again. Other
                // values, such as 5, larger numbers or negatives, open the PIN error screen.
                switch (pinErrCount) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        this.countText.setVisibility(View.VISIBLE);
                        this.forgotPinText.setVisibility(View.VISIBLE);
                        this.errorText.setVisibility(View.VISIBLE);

                        String errorMsg = getString(R.string.byc_pin_lock_confirmcount, new Object[] {Integer.valueOf(pinErrCount),
                                Integer.valueOf(5)});
                        this.errorText.setTextColor(getResources().getColor(R.color.pin_error_red));
                        this.errorText.setText(errorMsg);
                        clearPinInput();

                        showConfirmPinStep();
                        break;
                    default:
                        Intent intent = new Intent(this, PaymentPinErrActivity.class);
                        intent.putExtra("SETTING_ERROR", true);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("serviceProviderId", serviceProviderId);
                        startActivity(intent);
                        finish();
                }

            }

        } catch (Exception e) {
            hideLoadingDialog();
            showApiError(result, true);
        }
    }
    
    /**
     * These static accessors let the listener and handler classes read and drive this activity's
     * private state. Each one acts only on the instance it is given.
     */
    public static int getScreenState(SettingMultiPGPinCodeActivity activity) {
        return activity.screenState;
    }
    
    /**
     * Returns the stored PIN so a caller can use it in the same expression.
     */
    public static String setFirstPin(SettingMultiPGPinCodeActivity activity, String pin) {
        activity.firstPin = pin;
        return pin;
    }
    
    public static void dispatchResponse(SettingMultiPGPinCodeActivity activity, ApiResult result, int apiId) {
        activity.handleResponse(result, apiId);
    }
    
    public static void runShowPinLocked(SettingMultiPGPinCodeActivity activity) {
        activity.showPinLocked();
    }
    
    public static void callPinRetryDelayed(SettingMultiPGPinCodeActivity activity, String pin) {
        activity.postPinRetryDelayed(pin);
    }
    
    public static int getPinIndex(SettingMultiPGPinCodeActivity activity) {
        return activity.pinIndex;
    }
    
    public static void callRequestSetPin(SettingMultiPGPinCodeActivity activity, String pin) {
        activity.requestSetPin(pin);
    }
    
    public static void callPinMismatchDelayed(SettingMultiPGPinCodeActivity activity, String pin) {
        activity.postPinMismatchDelayed(pin);
    }
    
    public static CustomFontTextView[] getPinDigitViews(SettingMultiPGPinCodeActivity activity) {
        return activity.pinDigitViews;
    }
    
    /**
     * Post-decrement returns the value before the change. For example, from 0 it returns 0 and
     * leaves -1.
     */
    public static int decrementPinIndex(SettingMultiPGPinCodeActivity activity) {
        return activity.pinIndex--;
    }
    
    public static void callSubmitPin(SettingMultiPGPinCodeActivity activity, String pin) {
        activity.submitPin(pin);
    }
    
    /**
     * Post-increment returns the old value. For example, from -1 it returns -1 and leaves the
     * index at 0, the first cell.
     */
    public static int incrementPinIndex(SettingMultiPGPinCodeActivity activity) {
        return activity.pinIndex++;
    }
    
    public static int[] getPinDigitValues(SettingMultiPGPinCodeActivity activity) {
        return activity.pinDigitValues;
    }
    
    public static void callStartForgotPin(SettingMultiPGPinCodeActivity activity) {
        activity.startForgotPinActivity();
    }
}
