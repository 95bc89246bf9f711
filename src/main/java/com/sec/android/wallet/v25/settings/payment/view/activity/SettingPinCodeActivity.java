/*
 * Runs the payment PIN settings screen: it reads the PIN registration status (requestPinRegCheck,
 * answered through handlePinStatusResponse), then either collects a new PIN twice, or first
 * verifies the current PIN and then collects a replacement or deletes a card. Digits are typed on
 * the NFilter keypad, and handleKeypadResult turns its results into PIN state. A finished
 * six-digit entry calls requestPinAction, which records a pending step and key and hands
 * loginHandler to the shared HandlerManager. Server replies reach handleResponse, which parses the
 * JSON payload and dispatches on the step number. The public static methods expose private state
 * and actions to the listener and handler classes created in the field initializers.
 */
package com.sec.android.wallet.v25.settings.payment.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtills;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.LogUtil2;
import unnamed.WalletProperties;
import unnamed.DeviceChecks;
import unnamed.CarrierInfo;
import unnamed.HandlerManager;
import unnamed.HttpMethod;
import unnamed.PinCertifyTouchListener;
import unnamed.PinCodeClearHandler;
import unnamed.PinCodeClickListener;
import unnamed.PinCodeInputHandler;
import unnamed.PinCodeKeypadListener;
import unnamed.PinCodeMapTypeToken;
import unnamed.PinCodeResultHandler;
import unnamed.PinCodeSecondTouchListener;
import unnamed.PinCodeStepFourHandler;
import unnamed.PinCodeStepOneHandler;
import unnamed.PinCodeStepThreeHandler;
import unnamed.PinCodeStepTwoHandler;
import unnamed.PinCodeTouchListener;
import unnamed.PinDigitWatcher;
import unnamed.InicisKeyManager;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;

public class SettingPinCodeActivity extends BaseActivity
{
  private EditText[][] pinFields = new EditText[3][6];
  /**
   * Dot images for each PIN row, filled by initPinViews. Row 0 belongs to the enter field, row 1
   * to the confirm field and row 2 to the certify field, with one column per digit position 0 to
   * 5.
   */
  private ImageView[][] pinDots = new ImageView[3][6];
  private NFilter secureKeypad = null;
  /**
   * enterPin and confirmPin hold the keypad string for each entry. handleKeypadResult fills them
   * only once six characters are reached, and a failed match in submitPin resets both to empty.
   */
  private String enterPin = "";
  private String confirmPin = "";
  /**
   * Key from the keypad's last encrypted result. It becomes the pending request key for the
   * certify step and for submitPin, which sends nothing while it is null or empty.
   */
  private String requestKey = null;
  /**
   * Length reported with the last encrypted keypad result; only a value of exactly 6 completes an
   * entry.
   */
  private int pinLength = 0;
  /**
   * String built from pinBytes, which holds what encryptDefault returns for the keypad's encrypted
   * data; it is copied into enterPin or confirmPin.
   */
  private String decodedPin = null;
  private byte[] pinBytes = null;
  private boolean showMenu = false;
  /**
   * True in the register flow set by showRegisterPin and false in the replace flow set by
   * showNewPin. submitPin uses it to choose step 1 or 5 versus step 4, and handleSetPinResponse
   * uses it to choose the success toast.
   */
  private boolean settingNewPin = false;
  /**
   * Read from the DeleteCard intent extra. When set, a passing PIN check sends a DELETE for the
   * payment method instead of moving on to a new PIN, and the certify screen takes its title from
   * the title extra.
   */
  private boolean deleteCard = false;
  private String userId = null;
  private String userPayMethodId = null;
  private String shopId = null;
  private String serviceProviderId = null;
  private String cardName = null;
  private String ownerId = null;
  /**
   * pinStatus value taken from the registration check; the value "02" makes submitPin use step 5
   * instead of 1.
   */
  private String pinStatus = null;
  /**
   * Step and key recorded by requestPinAction and exposed through getPendingStep and
   * getPendingRequestKey. Each show* method writes -1 with a null key.
   */
  private int pendingStep;
  private String pendingRequestKey;
  private MenuItem saveMenuItem = null;
  private TextView errorText;
  private EditText enterPinField;
  private EditText confirmPinField;
  private EditText certifyPinField;
  private TextView forgotPinText;
  private TextView pinCountText;
  private TextView helpLink;
  /**
   * Shared HandlerManager taken in initViews with the activity as context. requestPinAction falls
   * back to the application context if it is still null.
   */
  private HandlerManager loader;
  /**
   * Attached in initListeners: the click listener goes to helpLink, and the three touch listeners
   * go to the enter, confirm and certify containers.
   */
  private View.OnClickListener linkClickListener = new PinCodeClickListener(this);
  private View.OnTouchListener enterPinTouchListener = new PinCodeTouchListener(this);
  private View.OnTouchListener confirmPinTouchListener = new PinCodeSecondTouchListener(this);
  private View.OnTouchListener certifyTouchListener = new PinCertifyTouchListener(this);
  /**
   * One handler per request kind. setPin, changePin, registerPin, restorePin, requestPinRegCheck
   * and the card DELETE each pass their own handler to NetworkManager.startRequest; loginHandler
   * is the one requestPinAction hands to the loader.
   */
  private Handler setPinHandler = new PinCodeClearHandler(this);
  private Handler changePinHandler = new PinCodeStepFourHandler(this);
  private Handler registerPinHandler = new PinCodeStepOneHandler(this);
  private Handler restorePinHandler = new PinCodeStepTwoHandler(this);
  private Handler pinStatusHandler = new PinCodeStepThreeHandler(this);
  private Handler deleteCardHandler = new PinCodeResultHandler(this);
  private Handler loginHandler = new PinCodeInputHandler(this);

  // Entry points used by the listener and handler classes
  public static void accessOpenForgotPin(SettingPinCodeActivity activity)
  {
    activity.openForgotPin();
  }

  public static void accessHandleKeypadResult(SettingPinCodeActivity activity, NFilterTO keypadResult)
  {
    activity.handleKeypadResult(keypadResult);
  }

  public static void accessSetupKeypad(SettingPinCodeActivity activity, String objName)
  {
    activity.setupKeypad(objName);
  }

  public static void accessRegisterPin(SettingPinCodeActivity activity, String publicKey, String pinNo)
  {
    activity.registerPin(publicKey, pinNo);
  }

  public static void accessHandleResponse(SettingPinCodeActivity activity, ApiResult response, int requestStep)
  {
    activity.handleResponse(response, requestStep);
  }

  public static void accessResetEnterPin(SettingPinCodeActivity activity)
  {
    activity.resetEnterPin();
  }

  public static void accessSetPin(SettingPinCodeActivity activity, String publicKey, String pinNo)
  {
    activity.setPin(publicKey, pinNo);
  }

  public static void accessResetConfirmPin(SettingPinCodeActivity activity)
  {
    activity.resetConfirmPin();
  }

  public static void accessChangePin(SettingPinCodeActivity activity, String publicKey, String pinNo)
  {
    activity.changePin(publicKey, pinNo);
  }

  /**
   * Returns the field itself, so a caller works on the same EditText the activity uses.
   */
  public static EditText getCertifyPinField(SettingPinCodeActivity activity)
  {
    return activity.certifyPinField;
  }

  public static void accessRestorePin(SettingPinCodeActivity activity, String publicKey, String pinNo)
  {
    activity.restorePin(publicKey, pinNo);
  }

  public static String getUserPayMethodId(SettingPinCodeActivity activity)
  {
    return activity.userPayMethodId;
  }

  /**
   * Expose what requestPinAction last recorded; after any show* method they read -1 and null.
   */
  public static int getPendingStep(SettingPinCodeActivity activity)
  {
    return activity.pendingStep;
  }

  public static String getPendingRequestKey(SettingPinCodeActivity activity)
  {
    return activity.pendingRequestKey;
  }

  public static boolean isDeleteCard(SettingPinCodeActivity activity)
  {
    return activity.deleteCard;
  }

  public static void accessShowCertifyPin(SettingPinCodeActivity activity)
  {
    activity.showCertifyPin();
  }

  public static void accessRequestPinRegCheck(SettingPinCodeActivity activity)
  {
    activity.requestPinRegCheck();
  }

  /**
   * Returns the array reference rather than a copy, so a caller changing its entries changes the
   * activity's dots.
   */
  public static ImageView[][] getPinDots(SettingPinCodeActivity activity)
  {
    return activity.pinDots;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      // initViews must come first: it runs initPinViews, which looks up the enter, confirm and
      // certify fields that initListeners attaches watchers to.
      initViews();
      initListeners();
      // Login state -1 starts the PIN flow and state 2 only dismisses progress. Any other state
      // hides the loading dialog and calls resetAfterError. startPinFlow repeats the same
      // three-way test.
      if (LoginState.getState() == -1) {
        startPinFlow();
      }
      else if (LoginState.getState() == 2) {
        dismissProgress();
      }
      else {
        hideLoadingDialog();
        resetAfterError();
      }
    }
    catch (Exception e) {
    }
  }

  @Override
  protected void onLoginComplete()
  {
    LogUtil2.verbose("SettingPinCodeActivity", ">> onLoginCanceled()");
    // Hides the loading dialog and closes the screen without setting a result.
    hideLoadingDialog();
    finish();
  }

  @Override
  protected void onRetryResult(boolean isSuccess, Intent data)
  {
    LogUtil2.verbose("SettingPinCodeActivity", ">> onCompleteLogIn()");
    // On success the PIN flow restarts through startPinFlow; on failure the screen closes. The
    // superclass is called last in both cases.
    hideLoadingDialog();
    if (isSuccess)
      startPinFlow();
    else {
      finish();
    }
    super.onRetryResult(isSuccess, data);
  }

  @Override
  protected void onDestroy()
  {
    // Hands the whole decor view tree to ViewRecycler before the superclass tears the activity
    // down.
    ViewRecycler.recycle(getWindow().getDecorView());
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request code 100 is the forgot-PIN screen opened by openForgotPin. When it returns RESULT_OK
    // this screen closes too; any other result leaves it open.
    if ((requestCode == 100) && (resultCode == RESULT_OK))
      finish();
  }

  private void initViews()
  {
    // The layout must be set before any findViewById below, and initPinViews depends on it as
    // well.
    setContentView(2130903223);
    initPinViews();
    this.loader = HandlerManager.getInstance(this);

    setTitle(2131296379);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    // ownerId fills the user segment of every /user/%s/pin path. setPin, changePin, registerPin
    // and requestPinRegCheck refuse to send when it is null or empty.
    this.ownerId = WalletProperties.getInstance().getSwalletId(getApplicationContext());

    this.errorText = ((TextView)findViewById(2131493916));
    this.forgotPinText = ((TextView)findViewById(2131493968));

    this.pinCountText = ((TextView)findViewById(2131493917));
    // The count text is formatted with 5, the same maximum that handleCertifyResponse shows beside
    // the current error count.
    this.pinCountText.setText(
      String.format(getString(2131296751), new Object[] { Integer.valueOf(5) }));

    // get Intent data
    this.deleteCard = getIntent().getBooleanExtra("DeleteCard", false);
    this.userId = getIntent().getStringExtra("UserId");
    this.userPayMethodId = getIntent().getStringExtra("UserPayMethodId");
    this.shopId = getIntent().getStringExtra("shopId");
    this.serviceProviderId = getIntent().getStringExtra("serviceProviderId");
    this.cardName = getIntent().getStringExtra("CARD_NAME");

    // Missing or empty shop and provider ids fall back to the AppConfig2 defaults, so every
    // request below carries both values. A null card name becomes empty, so the toast format and
    // the forgot-PIN extra always get a string.
    if ((this.shopId == null) || (this.shopId.isEmpty())) {
      this.shopId = AppConfig2.defaultShopId;
    }
    if ((this.serviceProviderId == null) || (this.serviceProviderId.isEmpty())) {
      this.serviceProviderId = AppConfig2.defaultServiceProviderId;
    }
    if (this.cardName == null) {
      this.cardName = "";
    }
    this.helpLink = ((TextView)findViewById(2131493918));
    // Paint flag 0x8 is Paint.UNDERLINE_TEXT_FLAG, so the help link is drawn underlined while
    // keeping its other paint flags.
    this.helpLink.setPaintFlags(this.helpLink.getPaintFlags() | 0x8);
  }

  private void initPinViews()
  {
    try {
      // The three containers reuse the same child ids. Each field and dot is therefore looked up
      // inside its own container rather than through the activity.
      ViewGroup vgEnterPin = (ViewGroup)findViewById(2131493963);
      vgEnterPin.setVisibility(View.VISIBLE);
      this.enterPinField = ((EditText)vgEnterPin.findViewById(2131493014));
      // TYPE_NULL keeps the system soft keyboard from opening; the digits shown arrive only as
      // text set from keypad results.
      this.enterPinField.setInputType(InputType.TYPE_NULL);
      this.pinDots[0][0] = ((ImageView)vgEnterPin.findViewById(2131493008));
      this.pinDots[0][1] = ((ImageView)vgEnterPin.findViewById(2131493009));
      this.pinDots[0][2] = ((ImageView)vgEnterPin.findViewById(2131493010));
      this.pinDots[0][3] = ((ImageView)vgEnterPin.findViewById(2131493011));
      this.pinDots[0][4] = ((ImageView)vgEnterPin.findViewById(2131493012));
      this.pinDots[0][5] = ((ImageView)vgEnterPin.findViewById(2131493013));
      ViewGroup vgConfirmPin = (ViewGroup)findViewById(2131493967);
      vgConfirmPin.setVisibility(View.VISIBLE);
      this.confirmPinField = ((EditText)vgConfirmPin.findViewById(2131493014));
      this.confirmPinField.setInputType(InputType.TYPE_NULL);
      this.pinDots[1][0] = ((ImageView)vgConfirmPin.findViewById(2131493008));
      this.pinDots[1][1] = ((ImageView)vgConfirmPin.findViewById(2131493009));
      this.pinDots[1][2] = ((ImageView)vgConfirmPin.findViewById(2131493010));
      this.pinDots[1][3] = ((ImageView)vgConfirmPin.findViewById(2131493011));
      this.pinDots[1][4] = ((ImageView)vgConfirmPin.findViewById(2131493012));
      this.pinDots[1][5] = ((ImageView)vgConfirmPin.findViewById(2131493013));
      ViewGroup vgCertifyPin = (ViewGroup)findViewById(2131493972);
      vgCertifyPin.setVisibility(View.VISIBLE);
      this.certifyPinField = ((EditText)vgCertifyPin.findViewById(2131493014));
      this.certifyPinField.setInputType(InputType.TYPE_NULL);
      this.pinDots[2][0] = ((ImageView)vgCertifyPin.findViewById(2131493008));
      this.pinDots[2][1] = ((ImageView)vgCertifyPin.findViewById(2131493009));
      this.pinDots[2][2] = ((ImageView)vgCertifyPin.findViewById(2131493010));
      this.pinDots[2][3] = ((ImageView)vgCertifyPin.findViewById(2131493011));
      this.pinDots[2][4] = ((ImageView)vgCertifyPin.findViewById(2131493012));
      this.pinDots[2][5] = ((ImageView)vgCertifyPin.findViewById(2131493013));
    } catch (Exception e) {
    }
  }

  private void initListeners() {
    // Touching a container hands control to its touch listener. Each field's PinDigitWatcher gets
    // the row index 0, 1 or 2, matching the pinDots rows.
    findViewById(2131493972).setOnTouchListener(this.certifyTouchListener);
    findViewById(2131493963).setOnTouchListener(this.enterPinTouchListener);
    findViewById(2131493967).setOnTouchListener(this.confirmPinTouchListener);
    this.enterPinField.addTextChangedListener(new PinDigitWatcher(this, 0));
    this.confirmPinField.addTextChangedListener(new PinDigitWatcher(this, 1));
    this.certifyPinField.addTextChangedListener(new PinDigitWatcher(this, 2));
    this.helpLink.setOnClickListener(this.linkClickListener);
  }

  private void startPinFlow() {
    // Only login state -1 moves on, by recording step 2, which handleResponse routes to
    // handlePinStatusResponse.
    if (LoginState.getState() == -1)
      requestPinAction(2, null);
    else if (LoginState.getState() == 2) {
      dismissProgress();
    }
    else
      resetAfterError();
  }

  private void setPin(String publicKey, String pinNo) // POST
  {
    // The PIN is encrypted before validation. A null or empty result, a missing owner id or a
    // missing public key shows error PMT1N1101 without sending anything.
    String encPinNo = InicisKeyManager.encryptData(getApplicationContext(), pinNo);

    if ((this.ownerId == null) || (this.ownerId.isEmpty()) || (encPinNo == null) || (encPinNo.isEmpty()) || (publicKey == null) || (publicKey.isEmpty())) {
      showNetworkError("PMT1N1101", false);
    }
    else {
      // POST to /user/{ownerId}/pin with the shop, provider, encrypted PIN and public key as query
      // parameters; the reply goes to setPinHandler.
      ApiRequest request = 
        new ApiRequest(String.format("/user/%s/pin", new Object[] { this.ownerId }), HttpMethod.POST);

      request.addQueryParam("shopId", this.shopId);
      request.addQueryParam("serviceProviderId", this.serviceProviderId);
      request.addQueryParam("pinNo", encPinNo);
      request.addQueryParam("publicKey", publicKey);

      request.setSslEnabled(true);
      request.setKeepAlive(true);
      request.setRetryCount(4096);

      NetworkManager.startRequest(this.setPinHandler, getApplicationContext(), request);
    }
  }

  private void changePin(String publicKey, String pinNo)  //PUT
  {
    // Same checks and parameters as setPin; only the HTTP method (PUT) and the reply handler
    // (changePinHandler) differ.
    String encPinNo = InicisKeyManager.encryptData(getApplicationContext(), pinNo);

    if ((this.ownerId == null) || (this.ownerId.isEmpty()) || (encPinNo == null) || (encPinNo.isEmpty()) || (publicKey == null) || (publicKey.isEmpty())) {
      showNetworkError("PMT1N1101", false);
    }
    else {
      ApiRequest request = 
        new ApiRequest(String.format("/user/%s/pin", new Object[] { this.ownerId }), HttpMethod.PUT);

      request.addQueryParam("shopId", this.shopId);
      request.addQueryParam("serviceProviderId", this.serviceProviderId);
      request.addQueryParam("pinNo", encPinNo);
      request.addQueryParam("publicKey", publicKey);

      request.setSslEnabled(true);
      request.setKeepAlive(true);
      request.setRetryCount(4096);

      NetworkManager.startRequest(this.changePinHandler, getApplicationContext(), request);
    }
  }

  private void registerPin(String publicKey, String pinNo)  //PUT
  {
    String encPinNo = InicisKeyManager.encryptData(getApplicationContext(), pinNo);
    // Besides the setPin checks, the serial number, the formatted phone number and the push
    // registration id must all be non-empty. Otherwise PMT1N1101 is shown and nothing is sent.
    String serialNumber = getWalletManager().getSerialNum();
    String phoneNo = getWalletManager().getNationalPhoneNum();
    phoneNo = DeviceChecks.formatPhoneNumber(phoneNo);
    String pushRegId = getWalletManager().getSppId(getApplicationContext());

    if ((this.ownerId == null) || (this.ownerId.isEmpty()) || (encPinNo == null) || (encPinNo.isEmpty()) || (publicKey == null) || (publicKey.isEmpty()) || (serialNumber == null) || (serialNumber.isEmpty()) || (phoneNo == null) || (phoneNo.isEmpty()) || (pushRegId == null) || (pushRegId.isEmpty())) {
      showNetworkError("PMT1N1101", false);
    }
    else {
      // PUT to /user/{ownerId}/pin/regist, adding the three device values to the setPin
      // parameters; the reply goes to registerPinHandler.
      ApiRequest request = new ApiRequest(String.format("/user/%s/pin/regist", new Object[] { this.ownerId }), HttpMethod.PUT);

      request.addQueryParam("shopId", this.shopId);
      request.addQueryParam("serviceProviderId", this.serviceProviderId);
      request.addQueryParam("pinNo", encPinNo);
      request.addQueryParam("publicKey", publicKey);
      request.addQueryParam("serialNumber", serialNumber);
      request.addQueryParam("phoneNo", phoneNo);
      request.addQueryParam("pushRegId", pushRegId);

      request.setSslEnabled(true);
      request.setKeepAlive(true);
      request.setRetryCount(4096);

      NetworkManager.startRequest(this.registerPinHandler, getApplicationContext(), request);
    }
  }

  private void restorePin(String publicKey, String pinNo)  // POST
  {
    String encPinNo = InicisKeyManager.encryptData(getApplicationContext(), pinNo);
    // The path uses the wallet manager's getSwalletId value rather than ownerId, and none of the
    // values here is checked before sending.
    String serialNumber = getWalletManager().getSwalletId(getApplicationContext());
    String pushRegId = getWalletManager().getSppId(getApplicationContext());
    String openApiLevel = String.valueOf(Build.VERSION.SDK_INT);
    dismissProgress();

    ApiRequest request = new ApiRequest("/user/" + serialNumber + "/restore", HttpMethod.POST);

    request.addQueryParam("deviceId", getWalletManager().getModelName());
    request.addQueryParam("serialNumber", getWalletManager().getSerialNum());
    request.addQueryParam("phoneNo", getWalletManager().getNationalPhoneNum());
    // authorizationCode, restoreTypeCode and forgotPin are sent as fixed strings, next to live
    // device and token values from the wallet manager.
    request.addQueryParam("authorizationCode", "authCode");
    request.addQueryParam("accessToken", getWalletManager().getAccessToken(getApplicationContext()));
    request.addQueryParam("pinNo", encPinNo);
    request.addQueryParam("pushRegId", pushRegId);
    request.addQueryParam("restoreTypeCode", "00");
    request.addQueryParam("publicKey", publicKey);
    request.addQueryParam("openAPILevel", openApiLevel);
    request.addQueryParam("forgotPin", "N");
    request.addQueryParam("shopId", this.shopId);
    request.addQueryParam("serviceProviderId", this.serviceProviderId);

    request.setSslEnabled(true);
    // Unlike the other requests, this one turns keep-alive off, uses a different retry setting and
    // passes the activity rather than the application context to startRequest.
    request.setKeepAlive(false);
    request.setRetryCount(12288);

    NetworkManager.startRequest(this.restorePinHandler, this, request);
  }

  private void requestPinRegCheck() //GET
  {
    // The registration check needs only the owner id. It sends a GET with the shop and provider
    // ids, and the reply goes to pinStatusHandler.
    if ((this.ownerId == null) || (this.ownerId.isEmpty())) {
      showNetworkError("PMT1N1101", false);
    }
    else {
      ApiRequest request = 
        new ApiRequest(String.format("/user/%s/pin/regCheck", new Object[] { this.ownerId }), HttpMethod.GET);

      request.addQueryParam("shopId", this.shopId);
      request.addQueryParam("serviceProviderId", this.serviceProviderId);

      request.setSslEnabled(true);
      request.setKeepAlive(true);
      request.setRetryCount(4096);

      NetworkManager.startRequest(this.pinStatusHandler, getApplicationContext(), request);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    // The menu is inflated, with its first item disabled, only while showMenu is true; every show*
    // method sets it false before invalidateOptionsMenu.
    if (this.showMenu)
    {
      inflater.inflate(2131427336, menu);
      this.saveMenuItem = menu.getItem(0);
      this.saveMenuItem.setEnabled(false);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean ret = false;
    switch (item.getItemId())
    {
    case android.R.id.home:
    case 2131494139:
      // Home and the menu item do nothing and report unhandled unless login state is 2. In state 2
      // the screen finishes and, with no break, the default branch also passes the item to the
      // superclass.
      if (LoginState.getState() != 2) {
        ret = false;
        break;
      }
      finish();
    default:
      ret = super.onOptionsItemSelected(item);
    }

    return ret;
  }

  @Override
  public void onBackPressed()
  {
    // Back is ignored in every login state except 2.
    if (LoginState.getState() == 2)
      super.onBackPressed();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean ret = false;
    // A back key-down finishes the screen only in state 2; in other states it is reported
    // unhandled without reaching the superclass. Other keys and actions go to the superclass.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      if (LoginState.getState() == 2) {
        finish();
        ret = true;
      }
    }
    else ret = super.onKeyDown(keyCode, event);

    return ret;
  }

  private void openForgotPin()
  {
    // Opens the forgot-PIN screen for result with request code 100, passing the shop, provider and
    // card name. onActivityResult closes this screen when it returns RESULT_OK.
    Intent intent = new Intent(this, PaymentPinErrActivity.class);
    intent.putExtra("FORGOT_PIN", true);
    intent.putExtra("shopId", this.shopId);
    intent.putExtra("serviceProviderId", this.serviceProviderId);
    intent.putExtra("CARD_NAME", this.cardName);
    startActivityForResult(intent, 100);
  }

  private void showCertifyPin()
  {
    // Clears the pending step and key and hides any open keypad before switching the layout to the
    // certify section.
    requestPinAction(-1, null);
    if (this.secureKeypad != null) this.secureKeypad.setViewVisibility(8);
    TextView tv = (TextView)findViewById(2131493970);
    // The prompt is formatted with 6, the PIN length setupKeypad gives the keypad.
    tv.setText(String.format(getString(2131296285), new Object[] { Integer.valueOf(6) }));
    findViewById(2131493969).setVisibility(View.VISIBLE);
    findViewById(2131493860).setVisibility(View.GONE);
    this.showMenu = false;
    invalidateOptionsMenu();
    // When deleting a card the title comes from the title intent extra; otherwise the standard
    // settings title is used.
    if (this.deleteCard)
      setTitle(getIntent().getStringExtra("title"));
    else
      setTitle(2131296379);
    // The certify field is emptied before the mEtCertify keypad opens, so no digits carry over
    // from a failed attempt.
    this.certifyPinField.setText("");
    setupKeypad("mEtCertify");
  }

  private void showRegisterPin() {
    requestPinAction(-1, null);
    if (this.secureKeypad != null) this.secureKeypad.setViewVisibility(8);
    TextView tv = (TextView)findViewById(2131493962);
    tv.setText(2131296811);
    // The forgot-PIN text is shown only when CarrierInfo reports function "12" enabled for this
    // context.
    if (CarrierInfo.getInstance().isFunctionEnabled(this, "12"))
      this.forgotPinText.setVisibility(View.VISIBLE);
    findViewById(2131493969).setVisibility(View.GONE);
    findViewById(2131493860).setVisibility(View.VISIBLE);
    this.showMenu = false;
    // Marks the register flow, which submitPin uses to choose step 1 or 5.
    this.settingNewPin = true;
    invalidateOptionsMenu();
    setTitle(2131296379);
    setupKeypad("mEtEnterPin");
  }

  private void showNewPin() {
    requestPinAction(-1, null);
    if (this.secureKeypad != null) this.secureKeypad.setViewVisibility(8);
    findViewById(2131493969).setVisibility(View.GONE);
    findViewById(2131493860).setVisibility(View.VISIBLE);
    this.showMenu = false;
    // Marks the replace flow reached after a passed certification; submitPin then sends step 4.
    this.settingNewPin = false;
    invalidateOptionsMenu();
    setTitle(2131296272);
    TextView tv = (TextView)findViewById(2131493962);
    tv.setText(2131296811);

    // Clears the enter field and opens the keypad for it.
    resetEnterPin();
  }

  private void setupKeypad(String objName)
  {
    // A new NFilter replaces any previous one on every call, so the hide calls elsewhere reach
    // only the most recent keypad.
    this.secureKeypad = new NFilter(this);
    try {
      String pub = getWalletManager().getNfilterPublicKey();
      // A null or empty server key, or one containing R200, is thrown so the catch shows the error
      // dialog instead of opening the keypad.
      if ((pub == null) || (pub.length() == 0) || (pub.contains("R200")))
        throw new Exception("nfilter public key invalid");
      this.secureKeypad.setServerPublicKey(pub);
      this.secureKeypad.setPlainNormalData(false);
      this.secureKeypad.setShowLeftField(false);
      // Visibility 0 is View.VISIBLE and 8 is View.GONE; a visible keypad is hidden before it is
      // configured.
      if (this.secureKeypad.getVisibility() == 0) this.secureKeypad.setViewVisibility(8);

      // handleKeypadResult compares getData() with these same names (mEtEnterPin, mEtConfirmPin,
      // mEtCertify) to pick the field a result belongs to.
      this.secureKeypad.setName(objName);
      this.secureKeypad.setLength(6);

      this.secureKeypad.setOnClickListener(new PinCodeKeypadListener(this));
      // The keypad locale is the device locale's country code.
      String countryIso = getResources().getConfiguration().locale.getCountry();
      this.secureKeypad.setLocale(countryIso);
      this.secureKeypad.show(-2516352365369848050L);
    }
    catch (Exception e) {
      // Any failure while configuring, including the key check, shows an error dialog;
      // secureKeypad still refers to the new instance.
      showErrorDialog(getString(2131296498), getString(2131296999), true);
    }
  }

  private boolean isPinMatched()
  {
    // Both strings must be non-empty, at least six characters long and equal. For example, a
    // six-character enterPin against a five-character confirmPin gives false.
    boolean ret = false;
    if ((!this.enterPin.isEmpty()) && (!this.confirmPin.isEmpty())) {
      ret = (this.enterPin.length() >= 6) && (this.confirmPin.length() >= 6) && (this.enterPin.equals(this.confirmPin)) && this.enterPin.equals(this.confirmPin);
    }
    return ret;
  }

  /**
   * Dispatches on the keypad's result code first. Only when none of the three known codes match
   * does the presence of getEncrypted() decide between a digit update with PIN data and a display-only
   * update.
   */
  private void handleKeypadResult(NFilterTO keypadResult)
  {
    // The first two fixed result codes only hide the keypad.
    if (keypadResult.getTimestamp() == 660169175562888022L) {
      this.secureKeypad.setViewVisibility(8);
    } else if (keypadResult.getTimestamp() == 7265331176354107495L) {
      this.secureKeypad.setViewVisibility(8);
    } else if (keypadResult.getTimestamp() == -5743565934200411539L) {
      if (new String(keypadResult.getData()).equals("mEtEnterPin")) {
        if ((this.decodedPin != null) && (this.decodedPin.length() >= 6))
          this.enterPin = this.decodedPin;
        else
          this.enterPinField.setText("");
      }
      else if (new String(keypadResult.getData()).equals("mEtConfirmPin")) {
        if ((this.decodedPin != null) && (this.decodedPin.length() >= 6))
          this.confirmPin = this.decodedPin;
        else {
          this.confirmPinField.setText("");
        }
      }
      this.secureKeypad.setViewVisibility(8);
    }
    else if (keypadResult.getEncrypted() != null) {
      if (new String(keypadResult.getData()).equals("mEtEnterPin")) {
        this.enterPinField.setText(new String(keypadResult.getLabel()));
      }
      else if (new String(keypadResult.getData()).equals("mEtConfirmPin")) {
        this.confirmPinField.setText(new String(keypadResult.getLabel()));
      }
      else if (new String(keypadResult.getData()).equals("mEtCertify")) {
        this.certifyPinField.setText(new String(keypadResult.getLabel()));
      }

      // Each encrypted result replaces requestKey, pinLength, pinBytes and decodedPin, so only the
      // latest keypad state is kept.
      this.requestKey = keypadResult.getText();
      this.pinLength = keypadResult.getType();
      this.pinBytes = NFilterUtills.getInstance().encryptDefault(keypadResult.getEncrypted());
      this.decodedPin = new String(this.pinBytes);
      EditText mTempEdit = (EditText)findViewById(2131493724);
      mTempEdit.setText(new String(keypadResult.getLabel()));

      // Completion needs exactly six digits. The enter field only stores its PIN; the confirm
      // field stores its PIN and calls submitPin; the certify field records step 3 with the
      // current request key and clears the mirrored text.
      if (this.pinLength == 6)
        if (new String(keypadResult.getData()).equals("mEtEnterPin")) {
          this.enterPin = this.decodedPin;
        } else {
          if (!new String(keypadResult.getData()).equals("mEtConfirmPin")) {
            if (new String(keypadResult.getData()).equals("mEtCertify")) {
              requestPinAction(3, this.requestKey);
              mTempEdit.setText("");
            }
          }
          else {
            this.confirmPin = this.decodedPin;
            submitPin();
          }
        }
    }
    else {
      // Without encrypted data only the labels are refreshed, and no PIN state changes.
      if (new String(keypadResult.getData()).equals("mEtEnterPin")) {
        this.enterPinField.setText(new String(keypadResult.getLabel()));
      }
      else if (new String(keypadResult.getData()).equals("mEtConfirmPin")) {
        this.confirmPinField.setText(new String(keypadResult.getLabel()));
      }
      else if (new String(keypadResult.getData()).equals("mEtCertify")) {
        this.certifyPinField.setText(new String(keypadResult.getLabel()));
      }
      EditText mTempEdit = (EditText)findViewById(2131493724);
      mTempEdit.setText(new String(keypadResult.getLabel()));
    }
  }

  /**
   * Any failure goes to showApiError with the same response, even when that response is null. This
   * covers a null response, a payload that is not a JSONObject, and a parse error.
   */
  private void handleResponse(ApiResult response, int requestStep) {
    try {
      if (response == null) {
        throw new Exception("ResponseVO null");
      }
      JSONObject payload = (JSONObject)response.getPayload();
      if (payload == null) {
        throw new Exception("JSONObject null");
      }
      Gson gson = new Gson();
      Type type = new PinCodeMapTypeToken(this).getType();

      // The payload is reparsed by Gson into a HashMap, using the type from PinCodeMapTypeToken.
      HashMap result = (HashMap)gson.fromJson(payload.toString(), type);
      // Step 2 is the registration check, 3 the PIN certification, and 1 or 4 a PIN save. Any
      // other step, such as 5, is ignored with no message.
      switch (requestStep) {
      case 2:
        handlePinStatusResponse(result, response);
        break;
      case 3:
        handleCertifyResponse(result, response);
        break;
      case 1:
      case 4:
        handleSetPinResponse(result, response);
      }
    } catch (Exception e) {
      showApiError(response, true);
    }
  }

  private void handleSetPinResponse(HashMap<String, Object> result, ApiResult response) {
    try {
      if (result == null) {
        throw new Exception("result null");
      }

      String resultStr = (String)result.get("resultCode");

      if (resultStr == null) {
        throw new Exception("resultCode null !!");
      }
      // Result code "0" is success: the connectToken (or null when absent) is stored and RESULT_OK
      // is set. A toast chosen by settingNewPin is then shown, and the screen finishes.
      if (resultStr.equals("0")) {
        String connectToken = (result.get("connectToken") != null) ? String.valueOf(result.get("connectToken")) : null;
        getWalletManager().setConnectToken(connectToken);

        setResult(RESULT_OK);

        if (this.settingNewPin) {
          ToastHelper.showToast(getApplicationContext(), 2131296492, Toast.LENGTH_SHORT);
        }
        else {
          // The replace-flow toast inserts cardName, which initViews never leaves null.
          String message = String.format(getString(2131297109), new Object[] { this.cardName });
          ToastHelper.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
        finish();
      } else {
        // Any other code is toasted only when AppConfig2.loaded is set, then thrown so the catch
        // shows the API error. That error is skipped when response is null.
        if (AppConfig2.loaded) {
          ToastHelper.showToast(this, resultStr, Toast.LENGTH_LONG);
        }
        throw new Exception(String.format("resultCode : %s", new Object[] { resultStr }));
      }
    } catch (Exception e) {
      if (response != null)
        showApiError(response, true);
    }
  }

  private void handlePinStatusResponse(HashMap<String, Object> result, ApiResult response) {
    try {
      if (result == null) {
        throw new Exception("result : null !!");
      }
      String resultCode = (String)result.get("resultCode");
      // A missing or non-zero result code is an error, toasted first when AppConfig2.loaded is
      // set.
      if ((resultCode == null) || (!resultCode.equals("0"))) {
        if (AppConfig2.loaded) {
          ToastHelper.showToast(this, resultCode, Toast.LENGTH_LONG);
        }
        throw new Exception(String.format("++ resultCode : %s", new Object[] { resultCode == null ? "null" : resultCode }));
      }

      String pinRegFlag = (String)result.get("pinRegFlag");
      // pinStatus is kept for submitPin, where "02" selects step 5.
      this.pinStatus = ((String)result.get("pinStatus"));

      // A missing flag, or N in any letter case, leads to the register screen; any other value
      // leads to certification.
      if ((pinRegFlag == null) || (pinRegFlag.equalsIgnoreCase("N")))
        showRegisterPin();
      else
        showCertifyPin();
    }
    catch (Exception e) {
      showApiError(response, true);
    }
  }

  private void handleCertifyResponse(HashMap<String, Object> result, ApiResult response) {
    try {
      if (result == null) {
        throw new Exception("result null !!");
      }
      String resultCode = (String)result.get("resultCode");

      // A missing or empty result code is an error, handled by the catch at the end.
      if ((resultCode == null) || (resultCode.length() == 0)) {
        throw new Exception(String.format("++ resultCode : %s", new Object[] { resultCode == null ? "null" : resultCode }));
      }

      // These four codes end the flow at the error screen with SETTING_ERROR set. No card name is
      // passed here, unlike the error-count branch.
      if ((resultCode.equals("PMT1N2004")) || (resultCode.equals("PMT1N2005")) || (resultCode.equals("PMT2N2004")) || (resultCode.equals("PMT2N2005")))
      {
        hideLoadingDialog();
        Intent intent = new Intent(this, PaymentPinErrActivity.class);
        intent.putExtra("SETTING_ERROR", true);
        intent.putExtra("shopId", this.shopId);
        intent.putExtra("serviceProviderId", this.serviceProviderId);
        startActivity(intent);
        finish();
      } else {
        String nPinErrCount = (String)result.get("pinErrCount");

        // A missing error count reopens certification; the exact string "0" means the PIN passed.
        if ((nPinErrCount == null) || (nPinErrCount.length() == 0)) {
          hideLoadingDialog();
          showCertifyPin();
        }
        else if (nPinErrCount.equals("0")) {
          // When deleting a card, both userId and userPayMethodId from the intent must be present,
          // or PMT1N1101 is shown; otherwise a DELETE is sent.
          if (this.deleteCard)
          {
            String checkStr = null;

            if ((this.userId == null) || (this.userId.isEmpty()))
              checkStr = "userId";
            else if ((this.userPayMethodId == null) || (this.userPayMethodId.isEmpty()))
            {
              checkStr = "serviceId";
            }
            if ((checkStr != null) && (checkStr.length() > 0))
              showNetworkError("PMT1N1101", true);
            else if ((this.userId == null) || (this.userId.isEmpty()) || (this.userPayMethodId == null) || (this.userPayMethodId.isEmpty()))
            {
              showNetworkError("PMT1N1101", false);
            }
            else
            {
              // DELETE /user/{userId}/payment-method/{userPayMethodId}, with the AppConfig2
              // default shop and provider ids in the query rather than the intent values. The
              // reply goes to deleteCardHandler, and the loading dialog stays up here.
              ApiRequest request = new ApiRequest(String.format("/user/%s/payment-method/%s", new Object[] { this.userId, this.userPayMethodId }), HttpMethod.DELETE);

              request.addQueryParam("shopId", AppConfig2.defaultShopId);
              request.addQueryParam("serviceProviderId", AppConfig2.defaultServiceProviderId);

              request.setSslEnabled(true);
              request.setKeepAlive(true);
              request.setRetryCount(4096);

              NetworkManager.startRequest(this.deleteCardHandler, getApplicationContext(), request);
            }
          }
          else {
            // Without card deletion, a passed check moves on to entering the new PIN.
            hideLoadingDialog();
            showNewPin();
          }

        }
        else
        {
          hideLoadingDialog();
          int nCount;
          try {
            // A count that is not an integer, such as "abc", is rethrown and ends in showApiError.
            nCount = Integer.valueOf(nPinErrCount).intValue(); } catch (NumberFormatException e) {
            throw new Exception("nPinErrCount invalid");
          }
          // Counts 1 to 4 show the warning and reopen certification; for example, a count of 3
          // passes (3, 5) to the message. Any other value, such as 5, a negative count or "00",
          // opens the error screen with the card name and finishes.
          switch (nCount) {
          case 1:
          case 2:
          case 3:
          case 4:
            this.pinCountText.setVisibility(View.VISIBLE);
            this.helpLink.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.VISIBLE);

            String textStr = getString(2131296487, new Object[] { Integer.valueOf(nCount), Integer.valueOf(5) });
            this.errorText.setTextColor(getResources().getColor(2131165201));
            this.errorText.setText(textStr);
            showCertifyPin();
            break;
          default:
            Intent intent = new Intent(this, PaymentPinErrActivity.class);
            intent.putExtra("SETTING_ERROR", true);
            intent.putExtra("shopId", this.shopId);
            intent.putExtra("serviceProviderId", this.serviceProviderId);
            intent.putExtra("CARD_NAME", this.cardName);
            startActivity(intent);
            finish();
          }
        }
      }
    } catch (Exception e) {
      hideLoadingDialog();
      showApiError(response, true);
    }
  }

  private void requestPinAction(int requestStep, String requestKey) {
    // Dismisses progress, then records the step and key, so these values are in place before
    // loginHandler is registered.
    dismissProgress();
    this.pendingStep = requestStep;
    this.pendingRequestKey = requestKey;

    // The loader is normally set in initViews; this falls back to the application context only
    // while it is null.
    if (this.loader == null) {
      this.loader = HandlerManager.getInstance(getApplicationContext());
    }
    this.loader.setHandler(this.loginHandler);
  }

  private void resetConfirmPin() {
    this.confirmPinField.setText("");
    // Shows the view that submitPin uses for its mismatch message, then opens the keypad for the
    // confirm field.
    findViewById(2131493848).setVisibility(View.VISIBLE);
    setupKeypad("mEtConfirmPin");
  }

  private void resetEnterPin() {
    // Same as resetConfirmPin, but for the enter field and the mEtEnterPin keypad.
    this.enterPinField.setText("");
    findViewById(2131493848).setVisibility(View.VISIBLE);
    setupKeypad("mEtEnterPin");
  }

  private void submitPin() {
    // On a match the step depends on the flow: register with pinStatus "02" gives 5, other
    // register cases give 1, and the replace flow gives 4. A null or empty requestKey sends
    // nothing and shows nothing.
    if (isPinMatched()) {
      if ((this.requestKey != null) && (!this.requestKey.isEmpty()))
        if (this.settingNewPin)
        {
          if ("02".equalsIgnoreCase(this.pinStatus))
            requestPinAction(5, this.requestKey);
          else
            requestPinAction(1, this.requestKey);
        }
        else
        {
          requestPinAction(4, this.requestKey);
        }
    }
    else {
      // On a mismatch the enter keypad reopens first, then both entries are cleared. The prompt
      // and message texts are reset with the message in red, the forgot-PIN text is hidden, and
      // two sections swap visibility.
      resetEnterPin();
      this.enterPin = "";
      this.confirmPin = "";
      TextView textView = (TextView)findViewById(2131493962);
      textView.setText(2131296811);
      textView = (TextView)findViewById(2131493848);
      textView.setText(2131296333);
      textView.setTextColor(Color.parseColor("#e81919"));
      this.forgotPinText.setVisibility(View.GONE);
      findViewById(2131493961).setVisibility(View.VISIBLE);
      findViewById(2131493964).setVisibility(View.INVISIBLE);
    }
  }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void handleResponse(SettingPinCodeActivity a, ApiResult response, int requestStep) { a.handleResponse(response, requestStep); }
    /**
     * Overloads that take the activity first and forward to the private method of the same name,
     * matching the access-prefixed forms above.
     */
    public static void setupKeypad(SettingPinCodeActivity a, String objName) { a.setupKeypad(objName); }
    public static void resetEnterPin(SettingPinCodeActivity a) { a.resetEnterPin(); }
    public static void resetConfirmPin(SettingPinCodeActivity a) { a.resetConfirmPin(); }
    public static void handleKeypadResult(SettingPinCodeActivity a, NFilterTO keypadResult) { a.handleKeypadResult(keypadResult); }
}
