/*
 * Takes a six-digit code from the user and submits it to download a ticket, or to extend one when
 * the isOTP extra is true, then reports the outcome by a broadcast to the action named in the
 * RESULT_ACTION extra. onCreate admits one instance at a time through the static sDownloading flag
 * and refuses the flow while payment is ready. Otherwise it builds the code screen at once when
 * configuration, login state and device identifiers are all present, or first calls startDownload,
 * in which case onRetryResult builds the screen. Confirm copies the input into inputCode, and
 * requestToken hands it to TicketManageEngine together with tokenHandler. The listener and handler
 * classes drive the rest through the static accessors and the onResult, onComplete and
 * checkTicketStatus callbacks, all of which share progressDialog.
 */
package com.sec.android.wallet.v25.nonpayment.provisioning.view.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.ExternalTicketCallback;
import unnamed.PaymentBlockedOkListener;
import unnamed.FinishOnClickListener2;
import unnamed.ResetAndFinishClickListener;
import unnamed.DelayedFinishClickListener;
import unnamed.DelayedFinishCancelListener;
import unnamed.OtpMainHandler;
import unnamed.TokenResultHandler;
import unnamed.ErrorRetryListener;
import unnamed.OtpCodeWatcher;
import unnamed.ErrorCloseListener;
import unnamed.OtpEditorActionListener;
import unnamed.ShowOtpKeyboardRunnable;
import unnamed.DownloadUpdateReceiver;
import unnamed.DownloadRetryListener;
import unnamed.DismissFinishClickListener;
import unnamed.BroadcastHelper;
import unnamed.Ticket;
import unnamed.LoginState;
import unnamed.CustomDialogFragment;
import unnamed.TermsAgreementView;
import unnamed.ApiResult;
import unnamed.SyncExecutor;
import unnamed.TicketManageEngine;
import unnamed.AppConfig2;
import unnamed.DebugConfig;
import unnamed.LogUtil2;
import unnamed.DeviceUtil;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class ExternalOtpCaptchaActivity extends BaseActivity implements ExternalTicketCallback, View.OnClickListener {

	private final int requestCodeDownload = 1101;
	/**
	 * Request code checked in onActivityResult; results for other codes are only passed on to the
	 * superclass.
	 */
	private final int requestCodeOther = 1107;
	/**
	 * Shared by every instance. It is true from a successful onCreate until that instance's
	 * onDestroy, so a second copy started in the meantime finishes at once.
	 */
	private static boolean sDownloading = false;
	/**
	 * Marks an instance that left onCreate early, so that its onDestroy does not clear the
	 * sDownloading flag held by the running instance.
	 */
	private boolean finishRequested = false;
	private String inputCode;

	private CustomFontTextView titleText;
	/**
	 * One view per code digit, filled in initViews; the six slots match maxCodeLength.
	 */
	private CustomFontTextView[] digitViews = new CustomFontTextView[6];
	private EditText codeInput = null;
	private LinearLayout keypadButton = null;
	private CustomFontButton backButton;
	private CustomFontButton confirmButton;
	private ProgressDialog progressDialog;
	private InputMethodManager inputMethodManager;
	private TicketManageEngine tokenDownloader = null;
	private boolean isOtpMode = false; 
	private String resultAction;
	private String deviceId;
	private BroadcastReceiver downloadReceiver;
	private String cardId;
	private String bounceId;
	private ExternalTicketCallback downloadListener;
	/**
	 * Taken from the isOTP extra; it selects the extend-ticket title instead of the download
	 * title.
	 */
	private boolean isRetry = false;

	/**
	 * The watcher and both handlers are created before onCreate; their fields are declared further
	 * down without initializers, so these values are kept.
	 */
	public ExternalOtpCaptchaActivity() {
		codeWatcher = new OtpCodeWatcher(this);
		mainHandler = new OtpMainHandler(this);
		tokenHandler = new TokenResultHandler(this);
	}

	// Accessors used by the listener and handler classes.
	public static int getMaxCodeLength(ExternalOtpCaptchaActivity activity) {
		// This is 6, because maxCodeLength is not reassigned anywhere in this class.
		return activity.maxCodeLength;
	}

	public static ProgressDialog setProgressDialog(ExternalOtpCaptchaActivity activity, ProgressDialog progressDialog) {
		activity.progressDialog = progressDialog;
		return progressDialog;
	}

	public static String setCardId(ExternalOtpCaptchaActivity activity, String cardId) {
		activity.cardId = cardId;
		return cardId;
	}

	/**
	 * Lets the listener classes send the result broadcast with a given error code through the
	 * private method.
	 */
	public static void deliverResultBroadcast(ExternalOtpCaptchaActivity activity, int errorCode) {
		activity.sendResultBroadcast(errorCode);
	}

	public static void requestErrorDialog(ExternalOtpCaptchaActivity activity, ApiResult result) {
		activity.showErrorDialog(result);
	}

	public static CustomFontTextView[] getDigitViews(ExternalOtpCaptchaActivity activity) {
		return activity.digitViews;
	}

	public static boolean getOtpMode(ExternalOtpCaptchaActivity activity) {
		return activity.isOtpMode;
	}

	public static CustomFontButton getConfirmButton(ExternalOtpCaptchaActivity activity) {
		return activity.confirmButton;
	}

	public static EditText getCodeInput(ExternalOtpCaptchaActivity activity) {
		return activity.codeInput;
	}

	public static InputMethodManager getInputMethodManager(ExternalOtpCaptchaActivity activity) {
		return activity.inputMethodManager;
	}

	public static Handler getMainHandler(ExternalOtpCaptchaActivity activity) {
		return activity.mainHandler;
	}

	public static void requestResetCodeInput(ExternalOtpCaptchaActivity activity) {
		activity.resetCodeInput();
	}

	public static ProgressDialog getProgressDialog(ExternalOtpCaptchaActivity activity) {
		return activity.progressDialog;
	}

	public static TicketManageEngine getTokenDownloader(ExternalOtpCaptchaActivity activity) {
		return activity.tokenDownloader;
	}

	public static void requestRetryDialog(ExternalOtpCaptchaActivity activity) {
		activity.showRetryDialog();
	}

	public static ExternalTicketCallback getDownloadListener(ExternalOtpCaptchaActivity activity) {
		return activity.downloadListener;
	}

	public static void requestRetryDownload(ExternalOtpCaptchaActivity activity) {
		activity.retryDownload();
	}

	/**
	 * The custom bar's children at index 0 and 2 are taken as the back and confirm buttons.
	 * Confirm starts disabled and unclickable; this class never enables it, and it is exposed
	 * through getConfirmButton.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_confirm);

		LinearLayout layout = (LinearLayout) actionBar.getCustomView();
		backButton = (CustomFontButton) layout.getChildAt(0);
		backButton.setOnClickListener(this);
		confirmButton = (CustomFontButton) layout.getChildAt(2);
		confirmButton.setOnClickListener(this);
		confirmButton.setEnabled(false);
		confirmButton.setClickable(false);

	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// inputCode must be set before requestToken, which reads this field rather than the
			// text box; retryDownload later resubmits the same value.
			inputCode = codeInput.getText().toString();
			requestToken(isRetry);
		} else if (v == backButton) {
			onBackPressed();
		} else if (v == findViewById(R.id.keyboard_layout) || v == keypadButton) {
			codeInput.callOnClick();
			if (!inputMethodManager.isAcceptingText() || inputMethodManager.isActive()) {
				inputMethodManager.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result defaults to canceled, so every early exit reports it; only checkTicketStatus
		// sets RESULT_OK.
		setResult(RESULT_CANCELED);

		// Another instance still holds sDownloading, so this one finishes at once and is marked so
		// that its onDestroy leaves the flag alone.
		if (sDownloading) {
			LogUtil2.info("ExternalOtpCaptchaActivity", "Ticket only 1 download at once");
			finishRequested = true;
			finish();
			return;

		} else {
			if (!DebugConfig.isCaptureProtectOff) {
				// FLAG_SECURE keeps the window out of screenshots and screen recordings unless the
				// debug switch turns it off.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

			}
			sDownloading = true;
			LogUtil2.error("ExternalOtpCaptchaActivity", "Util.getBaseActivityName(this) : " + DeviceUtil.getBaseActivityName(this));

			initActionBar();
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			deviceId = WalletProperties.getInstance().getSwalletId(getApplicationContext());

			SyncExecutor.getInstance(getApplicationContext()).addExcludedPackage(DeviceUtil.getBaseActivityName(this));

			// Both extras are echoed back in every result broadcast; a missing extra gives null.
			resultAction = getIntent().getStringExtra("RESULT_ACTION");
			bounceId = getIntent().getStringExtra("BOUNCE_ID");

			// While payment is ready, code 600 is broadcast and a notice that cannot be cancelled
			// is shown. In this branch no receiver is registered and no code screen is built.
			if (WalletApplication.isPaymentReady()) {
				sendResultBroadcast(600);

				CustomDialogFragment taDialog = CustomDialogFragment.newInstance(1);

				taDialog.setTitleResource(R.string.ad_notice);
				taDialog.setMessageResource(R.string.ID_FG20_POP_CANNOT_USE_FUNCTION_WHILE_PAYMENT);
				taDialog.setPositiveButton(R.string.ok, new PaymentBlockedOkListener(this));

				taDialog.setCancelable(false);
				taDialog.show(getFragmentManager(), null);

			} else {
				registerDownloadReceiver();
				// The code screen is shown directly only when the API base URL and key, the wallet
				// id, the carrier device id and the MCC are all non-empty and LoginState is -1. If
				// any of these tests fails, startDownload runs instead.
				if (AppConfig2.apiBaseUrl != null 
						&& !AppConfig2.apiBaseUrl.equals("") 
						&& AppConfig2.apiKey != null
						&& !AppConfig2.apiKey.equals("") 
						&& LoginState.getState() == -1 
						&& deviceId != null 
						&& !deviceId.equals("")
						&& CarrierInfo.getInstance().getDeviceId(this) != null 
						&& !CarrierInfo.getInstance().getDeviceId(this).equals("")
						&& CarrierInfo.mcc != null 
						&& !CarrierInfo.mcc.equals("")){
						initViews();
					}
				else{
						startDownload();
				}
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		// Only requestCodeOther with a network connection is handled here. If location use is off,
		// the terms dialog from showExitDialog appears; otherwise the screen closes.
		if (requestCode == requestCodeOther && DeviceUtil.isNetworkAvailable(getApplicationContext())) {
			if (!WalletProperties.getInstance().isUseLocation(getApplicationContext())) {
				showExitDialog();
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRetryResult(boolean result, Intent data) {
		// After the base class handles the retry, the loading dialog is hidden and the code screen
		// is built, whatever the value of result.
		super.onRetryResult(result, data);
		
		hideLoadingDialog();
		initViews();
	}

	/**
	 * The progress dialog is dismissed and the keyboard hidden. sDownloading is released unless
	 * this instance left onCreate early, and the receiver is unregistered only if
	 * registerDownloadReceiver ran.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
			inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		}

		if (!finishRequested) {
			sDownloading = false;
		}
		if (downloadReceiver != null) {
			BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
		}

		System.gc();
	}

	@Override
	public void onBackPressed() {

		// Dropping the reference makes the next requestToken build a new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		super.onBackPressed();
	}

	/**
	 * Builds the code screen each time it is reached from onCreate or onRetryResult, and sets
	 * isOtpMode back to false on every call.
	 */
	private void initViews() {
		try {
			isOtpMode = false;
			isRetry = getIntent().getBooleanExtra("isOTP", false);
			
			setContentView(R.layout.activity_otp_captcha);
			titleText = (CustomFontTextView) findViewById(R.id.description_title);
			if (isRetry) {
				titleText.setText(R.string.DREAM_SW_BUTTON_EXTEND_TICKET);
			} else {
				titleText.setText(R.string.ad_download_ticket);
			}
			digitViews[0] = (CustomFontTextView) findViewById(R.id.digit1);
			digitViews[1] = (CustomFontTextView) findViewById(R.id.digit2);
			digitViews[2] = (CustomFontTextView) findViewById(R.id.digit3);
			digitViews[3] = (CustomFontTextView) findViewById(R.id.digit4);
			digitViews[4] = (CustomFontTextView) findViewById(R.id.digit5);
			digitViews[5] = (CustomFontTextView) findViewById(R.id.digit6);

			codeInput = (EditText) findViewById(R.id.code_input);
			codeInput.addTextChangedListener(codeWatcher);

			codeInput.setOnEditorActionListener(new OtpEditorActionListener(this));
			codeInput.requestFocus();
			// Focus is requested first, and ShowOtpKeyboardRunnable is posted to this thread's
			// looper to run 100 ms later.
			new Handler().postDelayed(new ShowOtpKeyboardRunnable(this), 100);

			keypadButton = (LinearLayout) findViewById(R.id.keyboard_layout);
			keypadButton.setOnClickListener(this);
			keypadButton.setClickable(true);
		} catch (Exception ex) {
		}

	}

	private int maxCodeLength = 6;

	private TextWatcher codeWatcher;
	private Handler mainHandler;
	private Handler tokenHandler;

	/**
	 * Listens for ACTION_DOWNLOAD_UPDATE through BroadcastHelper; onDestroy unregisters the
	 * receiver through the same helper.
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_DOWNLOAD_UPDATE");
		BroadcastHelper.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Shows the wait dialog with false as its argument and then calls the inherited
	 * resetAfterError; the code screen is not built here.
	 */
	private void startDownload() {
		showCancelableWaitDialog(false);
		resetAfterError();

	}

	/**
	 * The dialog cannot be dismissed by an outside touch or by back, so the user must choose retry
	 * (DownloadRetryListener) or close (DismissFinishClickListener).
	 */
	private void showRetryDialog() {
		CustomDialogFragment taDialog = CustomDialogFragment.newInstance(1);
		taDialog.setTitle(getString(R.string.ID_FG20_POP_DOWNLOAD_ERROR_HDB));
		taDialog.setMessageResource(R.string.ad_download_failed_retry);
		taDialog.setPositiveButton(R.string.common_btn_retry, new DownloadRetryListener(this));
		taDialog.setNegativeButton(getString(R.string.DREAM_SW_BUTTON_CLOSE_ABB), new DismissFinishClickListener(this));
		taDialog.setCanceledOnTouchOutside(false);
		taDialog.setCancelable(false);
		taDialog.show(getFragmentManager(), null);

	}

	/**
	 * Dialog type 9 hosts a TermsAgreementView; close uses FinishOnClickListener2 and agree uses
	 * ResetAndFinishClickListener. Unlike the other dialogs here, its cancelable flags are left
	 * unset.
	 */
	private void showExitDialog() {
		CustomDialogFragment taDialog = CustomDialogFragment.newInstance(9);
		taDialog.setTitle(getString(R.string.ad_terms_of_use));
		taDialog.setCustomView(new TermsAgreementView(this));
		taDialog.setNegativeButton(getString(R.string.DREAM_SW_BUTTON_CLOSE_ABB), new FinishOnClickListener2(this));
		taDialog.setPositiveButton(getString(R.string.DREAM_SW_BUTTON_AGREE_ABB), new ResetAndFinishClickListener(this));
		taDialog.show(getFragmentManager(), null);
	}

	/**
	 * Failure path of the ticket callback: the dialog is dismissed but its reference is kept, the
	 * error code is broadcast, and the screen finishes.
	 */
	@Override
	public void onResult(int errorCode) {

		LogUtil2.verbose("ExternalOtpCaptchaActivity", "onDownloadProgress onError a_nErrorCode = " + errorCode);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		sendResultBroadcast(errorCode);
		finish();

	}

	/**
	 * Success path: finishing is left to the success dialog's click and cancel listeners rather
	 * than done here.
	 */
	@Override
	public void onComplete() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		CustomDialogFragment taDialog = CustomDialogFragment.newInstance(1);
		taDialog.setTitleResource(R.string.ad_notice);
		taDialog.setMessageResource(R.string.ticket_download_success);
		taDialog.setPositiveButton(R.string.ok, new DelayedFinishClickListener(this));
		taDialog.setOnCancelListener(new DelayedFinishCancelListener(this));
		taDialog.show(getFragmentManager(), null);
	}

	/**
	 * Looks up the ticket row by appending cardId, which is set through setCardId, to the detail
	 * URI, and reads only the first row. Every branch finishes the screen. RESULT_OK is set only
	 * when the ticket exists, its product has time alerts and the ticket reminder setting is on.
	 */
	public void checkTicketStatus() {
		Ticket ticket = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Uri uri = Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, cardId);
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// The cursor is closed whether or not a row was found; a null cursor or no rows leaves
		// ticket null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ticket = Ticket.fromCursor(cursor);
			}
			cursor.close();
		}

		if (inputMethodManager.isAcceptingText() || inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		}

		if (ticket != null) {

			if (ticket.getProduct().isTimeAlert()) {
				if (WalletProperties.getInstance().isUseTicketReminder(ExternalOtpCaptchaActivity.this)) {
					setResult(RESULT_OK);
					finish();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * RESULT_CODE is sent as a string, so 600 goes out as "600". The action comes from the
	 * RESULT_ACTION extra, and BOUNCE_ID echoes the extra that was received.
	 */
	private void sendResultBroadcast(int errorCode) {
		Intent intent = new Intent();
		intent.setAction(resultAction);
		intent.putExtra("BOUNCE_ID", bounceId);
		intent.putExtra("RESULT_CODE", errorCode + "");
		WalletApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Resets the progress bar to 0 if the dialog still exists and resubmits the last inputCode.
	 */
	private void retryDownload() {
		if (progressDialog != null) {
			progressDialog.setProgress(0);
		}
		requestToken(isRetry);
	}

	/**
	 * Clearing the reference means the next submit creates a fresh progress dialog. The text is
	 * then emptied and a click is passed to codeInput.
	 */
	private void resetCodeInput() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		codeInput.setText(null);
		codeInput.callOnClick();
	}

	/**
	 * A null or empty inputCode only logs and sends nothing. The progress dialog is created once,
	 * as a horizontal bar from 0 to 100 that cannot be cancelled, and is reused while the
	 * reference is non-null. The shared TicketManageEngine instance has the code queued before
	 * start is called with tokenHandler.
	 */
	private void requestToken(boolean isRetry) {

		if (inputCode != null && inputCode.length() > 0) {
			if (progressDialog == null) {
				Context context = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.msg_processing));
				progressDialog.setMax(100);
				progressDialog.setProgress(0);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			tokenDownloader = TicketManageEngine.getInstance();
			tokenDownloader.enqueueTokenAdd(inputCode);
			tokenDownloader.start(getApplicationContext(), tokenHandler);

		} else {
			LogUtil2.debug("ExternalOtpCaptchaActivity", "Token is null.");
		}
	}

	/**
	 * The failing ApiResult is passed to the close listener; the dialog can only be left through
	 * retry or close.
	 */
	private void showErrorDialog(ApiResult result) {
		CustomDialogFragment taDialog = CustomDialogFragment.newInstance(1);
		taDialog.setTitle(getString(R.string.ID_FG20_HEADER_GM_ACQI_FAIL));
		taDialog.setMessageResource(R.string.DREAM_SW_POP_INVALID_TICKET_D_INVALID_TICKET_TRY_AGAIN_ABB);
		taDialog.setPositiveButton(R.string.common_btn_retry, new ErrorRetryListener(this));
		taDialog.setNegativeButton(getString(R.string.DREAM_SW_BUTTON_CLOSE_ABB), new ErrorCloseListener(this, result));
		taDialog.setCanceledOnTouchOutside(false);
		taDialog.setCancelable(false);
		taDialog.show(getFragmentManager(), null);

	}
}
