/*
 * Collects a six-digit PIN on a custom keypad and runs the server exchange that checks, creates or
 * changes it. onCreate binds views, then either starts the device-registration check or first
 * sends the user to LogInActivity and resumes that check when it returns OK. Requests go through
 * NetworkManager to Handler objects. handleResponse turns each reply's JSON payload into a map and
 * passes it, by step number, to a result method. Each result method either shows a prompt,
 * finishes with RESULT_OK or RESULT_CANCELED, or opens PaymentPinErrActivity. The keypad and
 * forgot-PIN listeners and the response handlers are separate classes that reach this activity's
 * private state through the static methods at the end; stepState records which prompt is showing.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.R;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.LogUtil2;
import unnamed.WalletProperties;
import unnamed.DeviceChecks;
import unnamed.CarrierInfo;
import unnamed.HttpMethod;
import unnamed.PinConfirmClickListener;
import unnamed.PinKeypadListener;
import unnamed.PinRefreshHandler;
import unnamed.PinRefreshHandlerAlt;
import unnamed.PinResultMapType;
import unnamed.PinStepFourHandler;
import unnamed.PinStepOneHandler;
import unnamed.PinStepThreeHandler;
import unnamed.PinStepTwoHandler;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;

public class PaymentMultiPGPinActivity extends BaseActivity
{
	/**
	 * Set in bindViews; used as the context for the regCheck request.
	 */
	private Context activityContext;

	private String userId;

	/**
	 * Set to 1 by the create prompt, 3 by the entry prompt, 4 by the mismatch view, 5 by the
	 * locked view and 7 by startRegistration. Listeners read it through getStepState.
	 */
	private int stepState = 0;

	private static final String TAG = "PaymentMultiPGPinActivity";
	/**
	 * Sizes both placeholderArray and pinDigitViews, and is shown in the entry prompt text.
	 */
	private static final int MAX_PIN_DIGIT = 6;
	/**
	 * -1 means no digit has been entered yet; one incrementPinIndex call moves it to 0 for the
	 * first digit.
	 */
	private static final int PIN_INIT_INDEX = -1;

	//sub Activity Request Code
	private static final int REQUEST_FORGOT_PIN = 100;
	/**
	 * Request code for the LogInActivity launched from onCreate; its result resumes registration
	 * in onActivityResult.
	 */
	private static final int REQUEST_PIN_REQ = 101;

	//Pin Entry Mode ( 1 : Create , 3 : Verify with PIN , 7 : Registration )
	private int m_EntryMode = 0;

	/**
	 * m_EntryMode picks which request checkConfirmPin sends. DEVICE_REGIST_MODE is also the value
	 * startRegistration stores in stepState.
	 */
	private final static int PIN_CREATE_MODE = 1;
	private final static int PIN_VERIFY_MODE = 3;
	private final static int DEVICE_REGIST_MODE = 7;

	private TextView attemptText;
	private TextView forgotPinText;

	private TextView errorText;
	private TextView statusText;


	// Keypad numbered 0-9
	private CustomFontButton[] numArray = new CustomFontButton[10];

	// Delete key
	private ImageButton delButton = null;

	// Pin display characters
	private CustomFontTextView[] placeholderArray = new CustomFontTextView[MAX_PIN_DIGIT];

	// Pin digit
	private int[] pinDigitViews = new int[MAX_PIN_DIGIT];

	// First PIN number
	private String firstPinNum = "";

	// Pin Index
	private int pinIndex = PIN_INIT_INDEX;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// bindViews must run first, because it loads userId, which the login-state check below
		// tests.
		bindViews();
		bindListeners();

		// 서비스 로그인 상태 체크
		if( LoginState.getState() == -1 &&
				userId != null && !"".equals(userId) &&
				CarrierInfo.getInstance().getDeviceId( this ) != null && !"".equals(CarrierInfo.getInstance().getDeviceId( this )) &&
				CarrierInfo.mcc != null && !"".equals(CarrierInfo.mcc) )
		{
			startRegistration();
		}
		else
		{
			LogUtil2.verbose(TAG, ">> onCreate() Login Check!!");
			// Any failed condition routes through login. Registration then continues only if
			// LogInActivity returns RESULT_OK.
			Intent intentLogin = new Intent(this, LogInActivity.class);
			intentLogin.putExtra("request_login", true);
			startActivityForResult(intentLogin, REQUEST_PIN_REQ);
		}
	}

	@Override
	protected void onDestroy() {
		// Called on the decor view before super.onDestroy, while the window still exists.
		ViewRecycler.recycle(getWindow().getDecorView());
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Makes later getIntent calls return the newest intent rather than the one that first
		// started the activity.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When the forgot-PIN screen returns OK, this screen closes with RESULT_CANCELED; any
		// other result leaves it open.
		if( requestCode == REQUEST_FORGOT_PIN)  //"Forget PIN" 서브 액티비티 종료후 처리 로직
		{
			if( resultCode == RESULT_OK) {
				setResult( RESULT_CANCELED);
				finish();
				return;
			}
		}
		else if( requestCode == REQUEST_PIN_REQ)
		{
			LogUtil2.verbose(TAG, ">> onCreate() Login Check!!");
			if( resultCode == RESULT_OK) {
				// This is the same call onCreate makes when the user is already logged in.
				startRegistration();
				return;
			}
			else {

				// If login is refused or cancelled, the caller gets RESULT_CANCELED and this
				// screen closes.
				ToastHelper.showToast(this, R.string.need_log_in, Toast.LENGTH_SHORT);

				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		}
	}

	/**
	 * Returning false shows no options menu, so the invalidateOptionsMenu calls in the prompt
	 * methods only re-run this method.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { return false; }


	// 옵션 메뉴 버튼 클릭
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action-bar up button ends the screen with RESULT_CANCELED.
			case android.R.id.home: {
				setResult(RESULT_CANCELED);
				finish();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	// back key 버튼 클릭
	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
		super.onBackPressed();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	private void bindViews()
	{
		// Also loads the layout and the wallet user id that every request URL needs.
		activityContext = this;

		setContentView( R.layout.activity_payment_pin );

		userId = WalletProperties.getInstance().getSwalletId(getApplicationContext());

		// Action Bar Title
		setTitle(R.string.payment_btn_pin_caps);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Pin 숫자버튼 등록
		numArray[0] = (CustomFontButton) findViewById(R.id.btn_pin_0);
		numArray[1] = (CustomFontButton) findViewById(R.id.btn_pin_1);
		numArray[2] = (CustomFontButton) findViewById(R.id.btn_pin_2);
		numArray[3] = (CustomFontButton) findViewById(R.id.btn_pin_3);
		numArray[4] = (CustomFontButton) findViewById(R.id.btn_pin_4);
		numArray[5] = (CustomFontButton) findViewById(R.id.btn_pin_5);
		numArray[6] = (CustomFontButton) findViewById(R.id.btn_pin_6);
		numArray[7] = (CustomFontButton) findViewById(R.id.btn_pin_7);
		numArray[8] = (CustomFontButton) findViewById(R.id.btn_pin_8);
		numArray[9] = (CustomFontButton) findViewById(R.id.btn_pin_9);

		//PIN 삭제 버튼 설정
		delButton = (ImageButton) findViewById(R.id.btn_pin_del);

		// pin number placeholder
		placeholderArray[0] = (CustomFontTextView) findViewById(R.id.id_pin_1);
		placeholderArray[1] = (CustomFontTextView) findViewById(R.id.id_pin_2);
		placeholderArray[2] = (CustomFontTextView) findViewById(R.id.id_pin_3);
		placeholderArray[3] = (CustomFontTextView) findViewById(R.id.id_pin_4);
		placeholderArray[4] = (CustomFontTextView) findViewById(R.id.id_pin_5);
		placeholderArray[5] = (CustomFontTextView) findViewById(R.id.id_pin_6);

		attemptText = (TextView) findViewById(R.id.txt_attempt);
		// The remaining-attempt text is formatted with a fixed count of 5, the same limit used in
		// the mismatch message in handleRegCheckResult.
		attemptText.setText(String.format(getString(R.string.payment_remain_pin_attempt), 5));
		forgotPinText = (TextView) findViewById(R.id.txt_forgot_pin);
		// ORs in the underline flag, so the view's existing paint flags are kept.
		forgotPinText.setPaintFlags(forgotPinText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// error message text view
		errorText = (TextView) findViewById(R.id.txt_error_mesg);
		statusText = (TextView) findViewById(R.id.txt_mesg);

	}

	private void bindListeners()
	{
		// Number buttons for PIN
		for (int i = 0; i < 10; i++) {
			numArray[i].setOnClickListener(keypadListener);
			// Overwrites each layout id with the button's digit (0 to 9), and the delete key gets
			// 10. This gives the one shared keypadListener a distinct id for each of the eleven
			// keys.
			numArray[i].setId(i);
		}

		// Delete button
		delButton.setOnClickListener(keypadListener);
		delButton.setId(10);

		forgotPinText.setOnClickListener(forgotPinListener);
	}

	/**
	 * Sets both m_EntryMode and stepState to 7, then asks the server whether the device is
	 * registered; the reply arrives at regCheckHandler.
	 */
	private void startRegistration() {
		// 등록 상태인지 체크
		m_EntryMode = DEVICE_REGIST_MODE;
		stepState = DEVICE_REGIST_MODE;
		requestRegCheck();
	}

	public void openForgotPinScreen()
	{
		// Its result comes back in onActivityResult under REQUEST_FORGOT_PIN.
		Intent i = new Intent(this, PaymentPinErrActivity.class);
		i.putExtra("FORGOT_PIN", true);
		i.putExtra("EXTERNAL_PIN", true);
		startActivityForResult(i, REQUEST_FORGOT_PIN);
	}

	/**
	 * Marks stepState 3 so the listeners treat the next six digits as a PIN to verify.
	 */
	private void showPinEntryPrompt()
	{
		((TextView) findViewById(R.id.txt_pin_mesg)).setText(String.format(getString(R.string.enter_pin_generic), MAX_PIN_DIGIT ));
		invalidateOptionsMenu();
		stepState = 3;
	}

	/**
	 * Marks stepState 1, the first entry of a new PIN.
	 */
	private void showPinCreatePrompt()
	{
		((TextView) findViewById(R.id.txt_pin_mesg)).setText( R.string.enter_new_pin );
		invalidateOptionsMenu();
		stepState = 1;
	}

	/**
	 * Reuses the new-PIN message, shows the mismatch status, clears the entered digits and marks
	 * stepState 4.
	 */
	private void showPinMismatch()
	{
		((TextView) findViewById(R.id.txt_pin_mesg)).setText( R.string.enter_new_pin );
		invalidateOptionsMenu();

		statusText.setText(R.string.payment_pin_mismatch);
		statusText.setVisibility(View.VISIBLE);
		clearPinDigits();

		stepState = 4;
	}

	/**
	 * Hides the status line, clears the digits and marks stepState 5.
	 */
	public void showPinLockedState()
	{
		((TextView) findViewById(R.id.txt_pin_mesg)).setText(R.string.payment_pin_locked);
		statusText.setVisibility(View.GONE);
		invalidateOptionsMenu();

		clearPinDigits();
		stepState = 5;
	}

	// PIN 값을 키와 함께 SHA-256 으로 반복 해시
	private String SHA256(String str)
	{

		// The salt is the user-mapping key followed by the pgCode key, which handlePinCheckResult
		// stores. The result is SHA-256 over salt bytes then PIN bytes, hashed 31 more times (32
		// rounds in all) and written as 64 lowercase hex characters. It stays null if SHA-256 or
		// UTF-8 is unavailable, and callers treat null as invalid input.
		String encrypted = null;
		String f_spId = getWalletManager().getPgcodeKey(getApplicationContext());
		String spId = getWalletManager().getUserMappingKey(getApplicationContext()) + f_spId;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.reset();

			// update feeds the salt first; digest(str) then appends the PIN bytes and completes
			// the first round.
			md.update(spId.getBytes("UTF-8")); // Add your random key to message
			byte[] data = md.digest(str.getBytes("UTF-8"));

			// Each pass replaces data with the digest of the previous 32-byte digest.
			for (int i = 0; i < 31; i++)
			{
				md.reset();
				data = md.digest(data);
			}

			StringBuffer sb = new StringBuffer();

			for(int i = 0 ; i < data.length ; i++){
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
				// example, byte 0x0a gives 10 + 256 = 266, which is "10a" and becomes "0a".
				sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
			}

			encrypted = sb.toString();
		}
		catch (NoSuchAlgorithmException e1)
		{
		}
		catch(UnsupportedEncodingException e2)
		{
		}

		return encrypted;
	}

	/**
	 * Empties all six placeholders and returns pinIndex to -1, so the next key press fills the
	 * first slot again.
	 */
	private void clearPinDigits() {
		for (int i = 0; i < MAX_PIN_DIGIT; i++) {
			placeholderArray[i].setText("");
		}

		// Reset placeholder index
		pinIndex = PIN_INIT_INDEX;
	}

	private void scheduleSuccessNotice(String mesg)
	{
		// Posts an empty message (what = 0) to a new PinRefreshHandler after 100 ms;
		// scheduleEnterNotice does the same with PinRefreshHandlerAlt.
		new PinRefreshHandler(this).sendEmptyMessageDelayed(0, 100);
	}

	private void scheduleEnterNotice(String mesg)
	{
		new PinRefreshHandlerAlt(this).sendEmptyMessageDelayed(0, 100);
	}

	public void submitPinNo(final String pinNum)
	{
		//파라미터 검사
		String encPass = SHA256(pinNum);
		// A missing user id or a null or empty hash shows error PMT1N1101 and sends nothing.
		if(userId==null || (userId!=null && "".equals(userId)) ||
				encPass==null || (encPass!=null && "".equals(encPass)))
		{
			showNetworkError("PMT1N1101", false);
			return;
		}

		// The hashed PIN is sent as the pinNo query parameter of a POST to the user's pin
		// resource.
		String url = String.format("/user/%s/pin", userId);

		final ApiRequest request = new ApiRequest(url, HttpMethod.POST);

		request.addQueryParam("pinNo", encPass);
		request.setSslEnabled(true);
		request.setKeepAlive(true);
		request.setRetryCount(4096);

		// The call does not wait for the server; the reply is delivered later to pinCheckHandler.
		NetworkManager.startRequest(pinCheckHandler, getApplicationContext(), request);

	}

	// 확인용 핀번호가 일치하는지 체크하고 설정한다.
	public void checkConfirmPin(final String confirmPinNum)
	{
		// Both log lines mask the PIN values.
		LogUtil2.verbose(TAG, "++ confirmPinNum [****]");
		LogUtil2.verbose(TAG, "++ org confirmPinNum [****]");
		LogUtil2.verbose(TAG, "m_EntryMode = "+m_EntryMode);

		// 핀번호 일치 여부 판단 ( org vs confirm )
		if (firstPinNum != null && !firstPinNum.equals(confirmPinNum))
		{
			// 두개의 핀번호가 일치하지 않으면, 
			// Clear the digit forms and confirm pin
			showPinMismatch();
		}
		else
		{
			// Reached when firstPinNum equals the confirmation PIN, or when firstPinNum is null.
			// Verify mode sends a PUT to the user's pin resource, and create mode sends a PUT to
			// pin/regist with device details. In any other mode, such as 7, a match sends nothing.
			if(m_EntryMode == PIN_VERIFY_MODE) 			//핀 번호 변경 루틴
			{
				//pin no change request
				String encPass = SHA256(confirmPinNum);

				//validate parameter
				if(userId==null || (userId!=null && "".equals(userId)) ||
						encPass==null || (encPass!=null && "".equals(encPass)))
				{
					showNetworkError("PMT1N1101",false);
					return;
				}


				String url = String.format("/user/%s/pin", userId);

				final ApiRequest request = new ApiRequest(url, HttpMethod.PUT);

				request.addQueryParam("pinNo", encPass);
				request.setSslEnabled(true);
				request.setKeepAlive(true);
				request.setRetryCount(4096);

				NetworkManager.startRequest(pinChangeHandler, getApplicationContext(), request);
			}
			else if(m_EntryMode == PIN_CREATE_MODE)
			{

				// All five values, including these three device fields, must be non-null and
				// non-empty, or PMT1N1101 is shown.
				String serialNum = getWalletManager().getSerialNum();
				String nationalPhoneNum = DeviceChecks.formatPhoneNumber(getWalletManager().getNationalPhoneNum());
				String deviceId = getWalletManager().getSppId(getApplicationContext());

				String encPass = SHA256(confirmPinNum);

				// Validate parameter
				if(userId==null || (userId!=null && "".equals(userId)) ||
						encPass==null || (encPass!=null && "".equals(encPass)) ||
						serialNum==null || (serialNum!=null && "".equals(serialNum)) ||
						nationalPhoneNum==null || (nationalPhoneNum!=null && "".equals(nationalPhoneNum)) ||
						deviceId==null || (deviceId!=null && "".equals(deviceId)))
				{
					showNetworkError("PMT1N1101",false);
					return;
				}

				String url = String.format("/user/%s/pin/regist", userId);

				final ApiRequest request = new ApiRequest(url, HttpMethod.PUT);

				request.addQueryParam("pinNo", encPass);
				request.addQueryParam("serialNumber", serialNum);
				request.addQueryParam("phoneNo", nationalPhoneNum);
				request.addQueryParam("pushRegId", deviceId);
				request.setSslEnabled(true);
				request.setKeepAlive(true);
				request.setRetryCount(4096);

				// The reply goes to pinRegisterHandler.
				NetworkManager.startRequest(pinRegisterHandler, getApplicationContext(), request);
			}
		}
	}

	/* PIN CHECK 응답단 */
	private Handler pinCheckHandler = new PinStepThreeHandler(this);
	/* PIN 변경 응답단 */
	private Handler pinChangeHandler = new PinStepFourHandler(this);
	/* PIN 등록 응답단 */
	private Handler pinRegisterHandler = new PinStepOneHandler(this);
	/* 등록 단말 체크 및 카운트 정보 요청 응답단 */
	private Handler regCheckHandler = new PinStepTwoHandler(this);
	/* 단말 등록 여부 체크 요청 */
	private void requestRegCheck(){

		// Without a user id, the check shows PMT1N1101 and no request is made.
		if(userId==null || (userId!=null && "".equals(userId)))
		{
			showNetworkError("PMT1N1101",false);
			return;
		}

		// Runs before the request is built and sent.
		dismissProgress();

		final ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// Fixed shopId and serviceProviderId values are sent with every regCheck request as query
		// parameters.
		BasicNameValuePair shopId = new BasicNameValuePair("shopId", "10100000000000140");
		BasicNameValuePair serviceProviderId = new BasicNameValuePair("serviceProviderId", "10100000000000040");
		requestParams.add(shopId);
		requestParams.add(serviceProviderId);

		String url = String.format("user/%s/pin/regCheck", userId);

		final ApiRequest request = new ApiRequest(url, HttpMethod.GET);

		request.setRetryCount(4096);
		request.setQueryParams(requestParams);
		request.setSslEnabled(true);
		request.setKeepAlive(true);

		// Uses activityContext, where the PIN requests use the application context.
		NetworkManager.startRequest(regCheckHandler, activityContext, request);
	}

	/* 서버에서 응답값 처리 */
	public void handleResponse(ApiResult result, int step)
	{
		// Steps 1 and 4 go to handleRegisterResult, 2 to handlePinCheckResult and 3 to
		// handleRegCheckResult; other steps are ignored. A null result or payload, a payload that
		// is not a JSONObject, or a Gson parse failure all end in the catch. The catch shows the
		// API error and sets RESULT_CANCELED without closing the screen.
		try
		{
			if(result==null)
			{
				throw new Exception( "ResponseVO null" );
			}

			//resultData 가 OBJECT 라서 맵으로 변환
			JSONObject jsonobject = (JSONObject) result.getPayload();

			if(jsonobject==null){ throw new Exception("JSONObject null"); }

			Gson gson = new Gson();
			Type type = new PinResultMapType(this).getType();
			// Round-trips the JSONObject through its JSON text so Gson can build the map type that
			// PinResultMapType supplies.
			HashMap<String,Object> temphm = gson.fromJson(jsonobject.toString(),type);

			switch(step){
				case 1: handleRegisterResult(temphm, result); break;
				case 2: handlePinCheckResult(temphm, result); break;
				case 3: handleRegCheckResult(temphm, result); break;
				case 4: handleRegisterResult(temphm, result); break;
				default: break;
			}

		}
		catch (Exception e)
		{
			//서버 연동 오류 처리
			showApiError(result, true);
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * Only resultCode "0" counts as success. Any other code, a missing code or a non-String code
	 * (which fails the cast) goes to the catch, which shows an error and cancels only when result
	 * is non-null.
	 */
	private void handleRegisterResult(HashMap<String,Object> maxMap, ApiResult result)
	{
		try
		{
			if(maxMap==null)
			{
				throw new Exception("result null");
			}

			String strResultCode = (String) maxMap.get("resultCode");

			if(strResultCode==null)
			{
				throw new Exception("resultCode null !!");
			}
			else
			{
				if( "0".equals(strResultCode) )
				{
					//success
					String connectToken = null;

					if(maxMap.get("connectToken")!=null){
						// connectToken becomes null when the key is absent; a non-String value is
						// stored as its String.valueOf text.
						connectToken = String.valueOf(maxMap.get("connectToken"));
					}

					getWalletManager().setConnectToken( connectToken );

					//Toast
					if( m_EntryMode == PIN_CREATE_MODE )
					{
						ToastHelper.showToast(
								getApplicationContext(),
								R.string.payment_toast_pin_create_success,
								Toast.LENGTH_SHORT);
					}
					else if( m_EntryMode == PIN_VERIFY_MODE )
					{
						ToastHelper.showToast(
								getApplicationContext(),
								R.string.payment_toast_pin_verify_success,
								Toast.LENGTH_SHORT);
					}

					// Success finishes with RESULT_OK whatever the mode. Only create and verify
					// modes show a toast.
					setResult(RESULT_OK);

					finish();
					return;
				}
				else
				{
					throw new Exception(String.format("resultCode : %s", strResultCode));
				}
			}
		}
		catch (Exception e)
		{
			if(result!=null)
			{
				showApiError(result, true);
				setResult(RESULT_CANCELED);
			}
		}
	}

	/**
	 * pgCode is saved before resultCode is checked, so a reply that then fails still passes its
	 * pgCode to setPgcodeKey. SHA256 uses this stored key in its salt.
	 */
	private void handlePinCheckResult(HashMap<String,Object> maxMap, ApiResult result)
	{
		try
		{
			if(maxMap==null)
			{
				throw new Exception("result : null !!");
			}

			String strResultCode = (String) maxMap.get("resultCode");
			String strPgCode = (String) maxMap.get("pgCode");

			getWalletManager().setPgcodeKey(getApplicationContext(), strPgCode);

			if( strResultCode != null && "0".equals(strResultCode) )
			{
				String pinRegFlag = (String) maxMap.get("pinRegFlag");

				// Any flag other than null or "N" (in any case) means a PIN is already registered.
				// For example, "Y" leads to verify mode, while "n" or a missing flag leads to
				// create mode.
				if( pinRegFlag != null && !"N".equalsIgnoreCase(pinRegFlag) )
				{
					// PIN 등록되어 있으면, pin 입력 유도
					m_EntryMode = PIN_VERIFY_MODE;

					//전채 화면 띄어주고 핀으로 변경
					showPinEntryPrompt();

				}
				else
				{
					// PIN 등록되어 있지 않으면, pin 생성
					m_EntryMode = PIN_CREATE_MODE;

					//전채 화면 띄어주고 핀으로 변경
					showPinCreatePrompt();
				}
			}
			else
			{
				throw new Exception(String.format("++ resultCode : %s", strResultCode==null?"null":strResultCode));
			}
		}
		catch (Exception e)
		{
			// Error Handling
			showApiError(result, true);
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * A null or empty resultCode, or a non-numeric pinErrCount, is an error. The four listed codes
	 * open the error screen. Otherwise pinErrCount decides: empty means prompt for entry, "0"
	 * means success, 1 to 4 means show the mismatch count, and any other number opens the error
	 * screen.
	 */
	private void handleRegCheckResult(HashMap<String,Object> maxMap, ApiResult result)
	{
		try
		{
			if(maxMap==null)
			{
				throw new Exception("result null !!");
			}

			String strResultCode = (String) maxMap.get("resultCode");

			// ERROR
			if(strResultCode==null || strResultCode.length()==0)
			{
				throw new Exception(String.format("++ resultCode : %s", strResultCode==null?"null":strResultCode));
			}
			else if("PMT1N2004".equals(strResultCode) || "PMT1N2005".equals(strResultCode) || "PMT2N2004".equals(strResultCode) || "PMT2N2005".equals(strResultCode))
			{
				// These four codes open the error screen with both SETTING_ERROR and EXTERNAL_PIN
				// and close this one with RESULT_CANCELED.
				hideLoadingDialog();

				Intent i = new Intent(this, PaymentPinErrActivity.class);
				i.putExtra("SETTING_ERROR", true);
				i.putExtra("EXTERNAL_PIN", true);
				startActivity(i);

				setResult(RESULT_CANCELED);
				finish();
			}
			else
			{
				//기기체크
				String pinErrCount = (String) maxMap.get("pinErrCount");

				// No count means no failures to report, so the screen just resets and prompts for
				// the PIN.
				if(pinErrCount==null || pinErrCount.length()==0)
				{
					hideLoadingDialog();
					clearPinDigits();
					showPinEntryPrompt();
				}
				else if("0".equals(pinErrCount))
				{
					// Only the exact string "0" takes this branch; it hides the attempt views and
					// finishes with RESULT_OK.
					hideLoadingDialog();

					attemptText.setVisibility(View.INVISIBLE);
					forgotPinText.setVisibility(View.INVISIBLE);
					errorText.setVisibility(View.INVISIBLE);
					statusText.setVisibility(View.INVISIBLE);

					ToastHelper.showToast(getApplicationContext(), "PIN CODE CHECK END", Toast.LENGTH_SHORT);
					setResult(RESULT_OK);
					finish();
				}
				else
				{
					hideLoadingDialog();
					int nPinErrCount = 0;
					try {
						// A non-numeric value such as "x" is turned into an Exception so the outer
						// catch shows the API error.
						nPinErrCount = Integer.valueOf(pinErrCount);
					} catch (NumberFormatException e) {
						throw new Exception("nPinErrCount invalid");
					}

					switch(nPinErrCount) {
						case 1:
						case 2:
						case 3:
						case 4:
						{
							attemptText.setVisibility(View.VISIBLE);
							forgotPinText.setVisibility(View.VISIBLE);
							errorText.setVisibility(View.VISIBLE);

							// Formats the failure count against the fixed limit of 5; for example,
							// pinErrCount "2" gives the arguments (2, 5).
							String msg = getString(R.string.err_pin_mismatch, nPinErrCount, 5);
							errorText.setTextColor(getResources().getColor(R.color.error_text_color));
							errorText.setText(msg);

							//input pin reset
							clearPinDigits();

							showPinEntryPrompt();

							break;
						}
						// Counts of 5 or more, negative counts, and strings such as "00" (which
						// parses to 0 but is not "0") all land here.
						default:
						{
							// Show Error view ( BLOCKED )
							Intent i = new Intent(this, PaymentPinErrActivity.class);
							// Unlike the result-code branch above, no EXTERNAL_PIN extra is added
							// here.
							i.putExtra("SETTING_ERROR", true);
							startActivity(i);

							setResult(RESULT_CANCELED);
							finish();

							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Error Handling
			hideLoadingDialog();

			// hideLoadingDialog runs first, so the dialog is gone before the error is shown.
			showApiError(result, true);
			setResult(RESULT_CANCELED);
		}
	}
	/* PIN 번호 입력 후 클릭 리스너 */
	private View.OnClickListener keypadListener = new PinKeypadListener(this);

	/**
	 * Attached to the underlined forgot-PIN text in bindListeners.
	 */
	private View.OnClickListener forgotPinListener = new PinConfirmClickListener(this);

	// Field accessors for the listeners and handlers of this class.
	public static int getPinIndex(PaymentMultiPGPinActivity a) { return a.pinIndex; }
	/**
	 * Static accessors for the external listener and handler classes. pinIndex changes by one per
	 * call and is reset to -1 only by clearPinDigits.
	 */
	public static int[] getPinDigitViews(PaymentMultiPGPinActivity a) { return a.pinDigitViews; }
	public static void setFirstPinNum(PaymentMultiPGPinActivity a, String v) { a.firstPinNum = v; }
	public static int getStepState(PaymentMultiPGPinActivity a) { return a.stepState; }
	public static CustomFontTextView[] getPlaceholderArray(PaymentMultiPGPinActivity a) { return a.placeholderArray; }
	public static void incrementPinIndex(PaymentMultiPGPinActivity a) { a.pinIndex++; }
	public static void decrementPinIndex(PaymentMultiPGPinActivity a) { a.pinIndex--; }

	// Static forms of the methods the listeners and handlers of this class call.
	public static void scheduleSuccessNotice(PaymentMultiPGPinActivity a, String mesg) { a.scheduleSuccessNotice(mesg); }
	/**
	 * Static forwarders that let the external classes call the private scheduling methods.
	 */
	public static void scheduleEnterNotice(PaymentMultiPGPinActivity a, String mesg) { a.scheduleEnterNotice(mesg); }
}
