/*
 * Drives the confirmation screen of an online payment: it reads order and payment details from the
 * launching Intent, shows them, runs an OTP countdown, and sends either a certification request or
 * a PIN payment request to the server. Network results are handed to separate Handler objects
 * built with this activity, and the public static methods give such helper classes access to
 * private fields and methods, so most state lives in mutable fields shared between callbacks. The
 * pay button's enabled state is recomputed from the consent check boxes, certReady and otpFilled
 * whenever one of them changes. closeFlow reports the outcome according to type: a broadcast
 * Intent for mobile callers, a merchant redirect for mobile web callers, or a plain finish for
 * push payments.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import unnamed.AppConfig2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.TermsActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.LoginState;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.LogUtil2;
import unnamed.ConfirmDismissListener2;
import unnamed.ConfirmCountdownHandler;
import unnamed.ConfirmPaymentHandler;
import unnamed.ConfirmResultHandler;
import unnamed.ConfirmResultTypeToken;
import unnamed.ConfirmRetryListener;
import unnamed.ConfirmStateHandler;
import unnamed.ConfirmYesListener;
import unnamed.NumberParser;
import unnamed.ImageUtils;
import unnamed.CarrierInfo;
import unnamed.HttpMethod;
import unnamed.IntentBroadcaster;
import unnamed.PackageUtils;
import unnamed.PaymentCancelMonitor;
import unnamed.PaymentUtils;
import unnamed.RetryCountdownHandler;
import unnamed.SecretBytes;
import unnamed.SecretCipher;
import unnamed.DialogDismissListener10;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;

/**
 * Implements View.OnClickListener itself, so one onClick switch on view id serves the pay button,
 * the certification button, both check boxes and the terms link registered in initInputFields.
 */
public class PaymentOnlineConfirmActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PaymentOnlineConfirmActivity";

    /**
     * Default countdown length in seconds, kept when initViews finds no otpTimeLimit or a
     * payMethodType other than 01 or 02.
     */
    private static final int MAX_OTP_TIME_LIMIT = 120;

    /**
     * The message timeoutHandler receives after a successful certification result; onNewIntent and
     * cancelPayment remove only this message from it.
     */
    private static final int MSG_RETRY_TIMER = 0;
    /**
     * Delay in milliseconds, here 3000, before the result broadcast built in sendResultIntent is
     * run.
     */
    private static final int TIME_INTERVAL_RETRY_TIMER = 3000;

	private Context context;
	
	private LinearLayout timerLayout;
	private TextView merchantNameView, productNameView, costView, timerView, otpView, payMethodTitleView, termsView;
    private TextView productDueView;
    private CustomFontButton certButton;
	private CheckBox agreeCheckBox, privacyCheckBox;
	private RelativeLayout optionLayout;
	private LinearLayout bottomLayout;
    private LinearLayout dueLayout;
	/**
	 * Seconds left on the OTP countdown; checkPinRegistration shows it as mm:ss and resets
	 * certification when it reaches 0. Overwritten from otpTimeLimit in initViews and
	 * handleTermsData, and settable from outside through setRemainingSeconds.
	 */
	private int remainingSeconds = MAX_OTP_TIME_LIMIT;
    /**
     * Starts at 5 and is read and written by other classes through getRetryLimit and
     * setRetryLimit.
     */
    private int retryLimit = 5;
	/**
	 * Last server result code; "0" means success in handlePaymentResult, sendResultIntent and
	 * redirectToMerchant. It starts empty, so a failure path taken before any response sees an
	 * empty code.
	 */
	private String resultCode = "";
	/**
	 * One-time code from the Intent or from handleTermsData; when present, bindListeners sends it
	 * and clears authSms.
	 */
	private String otp = "";
	private String userId = "";
	private String payMethodId ="";
	private String cost = "";
	private String flowCode = "";
	private String installmentMonth = "";
	private String productName = "";
	private String merchantName = "";
	private String payMethodTitle = "";
	private String payMethodType = "";
	private String trid = "";
	private String returnParams = "";
	private String returnUrl = "";
	private String cancelUrl = "";
	private String serviceId = "";
	private String type = "";
	private String pType = "";
	private String imgUrl = "";
	private String packageName = "";
	private String mid = "";
	/**
	 * SMS auth code polled from the wallet manager in checkPinRegistration and sent with the
	 * certification request; cleared when an OTP is already present or when certification resets
	 * for payMethodType 02.
	 */
	private String authSms = "";
	private String phoneId = "";
	private String hsId = "";
	private String acceptInfo = "";
	private String transNo = "";
	private String nointCard = "";
	private String orderKey = "";
    /**
     * Only compared with "02" in redirectToMerchant, where that value sends every failure,
     * cancelled or not, to cancelUrl.
     */
    private String callType = "";
    private String productDue = "";
    private String attachRawData = "";
    /**
     * "Y" in any case picks a separate success toast and adds the session token and wallet key to
     * the merchant return data; sent with certification only when non-null.
     */
    private String separateFlag = "";
    /**
     * Taken from the certification result and passed to the merchant only when separateFlag is Y.
     */
    private String walletKey = "";
    private Bundle extras = null;
	/**
	 * True when launched with callTypeByIntro; closing then sets LoginState to -2 and finishes
	 * instead of returning to the main screen.
	 */
	private boolean callTypeByIntro = false;
	/**
	 * Set once an SMS code has been shown, so checkPinRegistration stops copying it; required for
	 * pay when payMethodType is 02.
	 */
	private boolean otpFilled = false;
	/**
	 * True while an OTP window is open; resetCertification clears it when the countdown ends and
	 * handleTermsData sets it again.
	 */
	private boolean certReady = false;
	private Button payButton = null;
	private PaymentCancelMonitor session = null;
	/**
	 * Title and content of the first terms entry from the server; null until applyCertResult
	 * succeeds, and openTerms needs both parts.
	 */
	private Pair<String, String> termsPair = null;
	/**
	 * Marks that the user tapped the terms link before terms were loaded; only then are terms
	 * failures shown and the terms screen opened automatically. The background fetch from
	 * initViews leaves it false, so its errors stay silent.
	 */
	private boolean termsRequested = false;		
	/**
	 * Time of the last accepted pay click, for the 500 ms double-tap guard in onClick.
	 */
	private long lastClickTime = 0;

    private String nFilterPublicKey = "";
    private String userIp = "";
    private String serialNumber = "";
    private String hashedPinEx = "";
    private String otpTimeLimit = "";

    private String shopId = "";
    private String serviceProviderId = "";

	/**
	 * Receives the /payment/certification response started in startAuthFlow; sendResultIntent also
	 * posts the delayed result broadcast on it.
	 */
	private Handler certHandler = new ConfirmResultHandler(this);
    /**
     * Receives the /payment response started in requestPayment.
     */
    private Handler pinHandler = new ConfirmPaymentHandler(this);
	/**
	 * Receives the terms response started in requestTerms.
	 */
	private Handler termsHandler = new ConfirmStateHandler(this);
	/**
	 * Runs the countdown; initViews sends it message 1 and handleTermsData message 0 to start it,
	 * and each stop path removes all its messages.
	 */
	private Handler timerHandler = new ConfirmCountdownHandler(this);
	/**
	 * Receives MSG_RETRY_TIMER after a successful certification; other classes reach it through
	 * getTimeoutHandler.
	 */
	private Handler timeoutHandler = new RetryCountdownHandler(this);

	/**
	 * Each setter of this kind stores the value in the given activity and returns that same value.
	 */
	public static int setRemainingSeconds(PaymentOnlineConfirmActivity activity, int remainingSeconds) {
		activity.remainingSeconds = remainingSeconds;
		return remainingSeconds;
	}

	public static TextView getTermsView(PaymentOnlineConfirmActivity activity) {
		return activity.termsView;
	}

	public static String setResultCode(PaymentOnlineConfirmActivity activity, String resultCode) {
		activity.resultCode = resultCode;
		return resultCode;
	}

	public static void deliverPaymentResult(PaymentOnlineConfirmActivity activity, HashMap map) {
		activity.handlePaymentResult(map);
	}

	public static void deliverTermsResponse(PaymentOnlineConfirmActivity activity, ApiResult response) {
		activity.handleTermsResponse(response);
	}

	public static boolean setTermsRequested(PaymentOnlineConfirmActivity activity, boolean termsRequested) {
		activity.termsRequested = termsRequested;
		return termsRequested;
	}

	public static int setRetryLimit(PaymentOnlineConfirmActivity activity, int retryLimit) {
		activity.retryLimit = retryLimit;
		return retryLimit;
	}

	public static void deliverPayError(PaymentOnlineConfirmActivity activity, HashMap map) {
		activity.showPayError(map);
	}

	public static void deliverCloseFlow(PaymentOnlineConfirmActivity activity, boolean cancel) {
		activity.closeFlow(cancel);
	}

	public static boolean isTermsRequested(PaymentOnlineConfirmActivity activity) {
		return activity.termsRequested;
	}

	public static int getRemainingSeconds(PaymentOnlineConfirmActivity activity) {
		return activity.remainingSeconds;
	}

	/**
	 * Passes the map to handleTermsData, which applies a new OTP window; the bridge name and the
	 * target name differ, so follow the body.
	 */
	public static void deliverOtpData(PaymentOnlineConfirmActivity activity, HashMap map) {
		activity.handleTermsData(map);
	}

	/**
	 * Runs checkPinRegistration, which is the countdown tick that redraws the timer and polls for
	 * an SMS code.
	 */
	public static void updateTimer(PaymentOnlineConfirmActivity activity) {
		activity.checkPinRegistration();
	}

	public static int getRetryLimit(PaymentOnlineConfirmActivity activity) {
		return activity.retryLimit;
	}

	public static void deliverCancelPayment(PaymentOnlineConfirmActivity activity) {
		activity.cancelPayment();
	}

	public static Handler getTimeoutHandler(PaymentOnlineConfirmActivity activity) {
		return activity.timeoutHandler;
	}
	
	/**
	 * initViews must run before initInputFields, because the listeners are attached to views found
	 * there. If LoginState is anything but -1 the flow closes at once as a cancellation, after the
	 * fields are loaded so closeFlow can use them.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

		context = this;
		initViews ();
        initInputFields();

        if (LoginState.getState() != -1) {
			closeFlow(true);
		}
    }

	/**
	 * No items are added; returning true only keeps the empty menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Removes all pending countdown messages so none reaches the destroyed activity, clears the
	 * global pending-action, in-progress and cancelled flags, and unregisters the cancel monitor
	 * created in initViews.
	 */
	@Override
	public void onDestroy () {
		timerHandler.removeCallbacksAndMessages(null);
		timeoutHandler.removeCallbacksAndMessages(null);
		ReceiveActivity.pendingAction = null;
		AppConfig2.paymentInProgress = false;
		PaymentCancelMonitor.cancelled = false;
		if (session != null) {
			session.unregister();
		}
		ViewRecycler.recycle(getWindow().getDecorView());
		super.onDestroy();
	}

	/**
	 * The up arrow asks for confirmation rather than leaving directly; the event is still passed
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				showCancelDialog();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Ids match the views bound in initViews: the pay button, the certification button, the two
	 * consent check boxes and the terms link.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 2131493993: // PAY button
				// Ignores a pay tap within 500 ms of the last accepted one, so a double tap cannot
				// send two requests. Example: taps at 1000 and 1300 ms run once; a tap at 1600 ms
				// runs again, since 1600 - 1000 = 600 > 500.
				if( (System.currentTimeMillis() - lastClickTime) > 500 ) {
					lastClickTime = System.currentTimeMillis();
                    // App callers skip the OTP or SMS check in bindListeners and go straight to
                    // certification, but only while the package named by pkgname is installed;
                    // otherwise a toast is shown and the screen finishes without reporting a
                    // result.
                    if ("mobile.instore".equals(type) || "mobile".equals(type)) {
                        if (!PackageUtils.isPackageInstalled(getApplicationContext(), packageName)) {
                            ToastHelper.showToast(context, 2131296443, Toast.LENGTH_SHORT);
                            ReceiveActivity.pendingAction = null;
                            finish();
                        } else {
                            startAuthFlow();
                        }
                    } else {
                        bindListeners();
                    }
				}
				break;
			case 2131494000:  // CERTIFICATION button
                // Shown only after resetCertification, this button sends the PIN payment request
                // rather than the certification request.
                requestPayment();
				break;
			// Either consent check box changing recomputes the pay button.
			case 2131494007:
			case 2131494010:
				updatePayButton();
				break;
			case 2131494008: // terms
				// Opens the terms screen at once when both parts are loaded; otherwise fetches
				// them and lets applyCertResult open the screen when they arrive.
				if (termsPair == null || termsPair.first == null || termsPair.second == null) {
					termsRequested = true;
					requestTerms();
				} else {
					openTerms();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * If the payment was already cancelled elsewhere, closes as a cancellation without asking;
	 * otherwise shows the same confirm dialog as the up arrow.
	 */
	@Override
	public void onBackPressed () {
		if (PaymentCancelMonitor.cancelled) {
			closeFlow(true);
		} else {
			showCancelDialog();
		}
	}

	/**
	 * Only the paymentCancel and paymentNewPush actions change anything; setIntent keeps getIntent
	 * in step with the latest Intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		String action = intent.getStringExtra("action");
		if ("paymentCancel".equals(action) || "paymentNewPush".equals(action)) {
			if ("paymentCancel".equals(action)) {
				ToastHelper.showToast(context, 2131296443, Toast.LENGTH_SHORT);
			}
			AppConfig2.paymentInProgress = false;
			// Only MSG_RETRY_TIMER is removed from timeoutHandler here, while timerHandler loses
			// all its messages.
			timerHandler.removeCallbacksAndMessages(null);
			timeoutHandler.removeMessages(MSG_RETRY_TIMER);
			ReceiveActivity.pendingAction = null;
			// A new push ends this screen with a plain finish and no result; a cancel leaves
			// without reporting either, going back to main unless opened from the intro.
			if ("paymentNewPush".equals(action)) {
				finish();
			} else {
				if (!callTypeByIntro) {
					returnToMain();
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * Reads every extra into fields, then binds and configures views; the later setup depends on
	 * type, shopId and payMethodType. It also starts the countdown and, for payMethodType 02, the
	 * background terms fetch.
	 */
	private void initViews () {
		
		// Marks this screen as the pending action and creates the cancel monitor once; onDestroy
		// undoes both.
		ReceiveActivity.pendingAction = PaymentOnlineConfirmActivity.class.getCanonicalName();
		AppConfig2.activeFlag = true;
		if (session == null) {
			session = new PaymentCancelMonitor(this);
		}
		setContentView(2130903233);

		Intent intent = getIntent();
		// With no extras every string field keeps its empty default, but a key absent from a
		// non-null Bundle yields null, which is why later checks test for both.
		extras = intent.getExtras();
		if (extras != null) {
			userId = extras.getString("userId");
			otp = extras.getString("otp");
			payMethodId = extras.getString("payMethodId");
			flowCode = extras.getString("flowCode");
			trid = extras.getString("trid");
			installmentMonth = extras.getString("installmentMonth");
			mid = extras.getString("mid");
			productName = extras.getString("productName");
			merchantName = extras.getString("merchantName");
			cost = extras.getString("cost");
			payMethodTitle = extras.getString("payMethodTitle");
			payMethodType = extras.getString("payMethodType");
			imgUrl = extras.getString("imgURL");
			returnParams = extras.getString("returnParams");
			serviceId = extras.getString("serviceId");
			type = extras.getString("type");
			pType = extras.getString("pType");
			packageName = extras.getString("pkgname");
			returnUrl = extras.getString("returnUrl");
			cancelUrl = extras.getString("cancelUrl");
			phoneId = extras.getString("phoneId");
			hsId = extras.getString("hsId");
			acceptInfo = extras.getString("acceptInfo");
			transNo = extras.getString("transNo");
			nointCard = extras.getString("nointCard");
			callTypeByIntro = extras.getBoolean ("callTypeByIntro", false);
			callType = extras.getString("callType");
			orderKey = extras.getString("orderKey");
			productDue = extras.getString("productDue");

            nFilterPublicKey = extras.getString("nFilter_public_key");
            userIp = extras.getString("userIp");
            serialNumber = extras.getString("serialNumber");
            hashedPinEx = extras.getString("hashedPinEx");
            otpTimeLimit = extras.getString("otpTimeLimit");

            attachRawData = extras.getString("attachRawData");
            separateFlag = extras.getString("separateFlag");
            shopId = extras.getString("shopId");
            serviceProviderId = extras.getString("serviceProviderId");
		}

		// Empty or absent ids fall back to the app defaults, so both requests send the default
		// when none was given.
		if (shopId == null || shopId.isEmpty()) {
			shopId = AppConfig2.defaultShopId;
		}
		if (serviceProviderId == null || serviceProviderId.isEmpty()) {
			serviceProviderId = AppConfig2.defaultServiceProviderId;
		}

		/* set control */
		payButton = (Button) findViewById(2131493993);
		// Initial pay state: push flows, by type or by the push shop id, are enabled at once
		// unless payMethodType is 02, which waits for consent and an SMS code; other flows start
		// disabled until updatePayButton enables them.
		if ("push".equals(type) || AppConfig2.pushShopId.equals(shopId)) {
			if ("02".equals(payMethodType)) {
				setPayEnabled(false);
			} else {
				setPayEnabled(true);
			}
		} else {
			setPayEnabled(false);
		}
		setTitle(("02".equals(payMethodType))? 2131296546 : 2131296310);
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

		// Set time limit from otpTimeLimit
		if (otpTimeLimit != null && !otpTimeLimit.isEmpty()) {
            // otpTimeLimit holds two limits split by '|': the part before is used for
            // payMethodType 01, the part after for 02. Example: "180|300" gives 180 for 01 and 300
            // for 02. Without a '|', indexOf returns -1, so 01 takes the whole string and 02,
            // after the increment to 0, also takes the whole string.
            int separatorIdx = otpTimeLimit.indexOf('|');
			if ("01".equals(payMethodType)) {
				remainingSeconds = NumberParser.parseIntOrZero(separatorIdx < 0 ? otpTimeLimit : otpTimeLimit.substring(0, separatorIdx));
			} else if ("02".equals(payMethodType)) {
                ++separatorIdx;
				remainingSeconds = NumberParser.parseIntOrZero(otpTimeLimit.substring(separatorIdx, otpTimeLimit.length()));
			}
		}
		// Set product due date
		dueLayout = (LinearLayout) findViewById(2131494003);
		productDueView = (TextView) findViewById(2131494004);
		// The due-date row is only made visible when a due date was passed.
		if (productDue != null && productDue.length() > 0) {
			dueLayout.setVisibility(View.VISIBLE);
			productDueView.setText(productDue);
		}
		timerLayout = (LinearLayout) findViewById(2131493995);
		timerView = (TextView) findViewById(2131493999);
		timerLayout.setVisibility(View.VISIBLE);
		// For payMethodType 05 the countdown row is hidden and never started; every other type
		// starts the countdown.
		if ("05".equals(payMethodType)) {
			((LinearLayout) findViewById(2131493998)).setVisibility(View.INVISIBLE);
		} else {
			timerView.setClickable(false);
			timerView.setEnabled(false);
			timerHandler.sendEmptyMessage(1);
		}
		// cert
		certReady = true;
		CachedImageView certImg = (CachedImageView) findViewById(2131493221);
		// Loads the payment method image at 80 x 51 dp; an OutOfMemoryError is caught and printed
		// instead of ending the activity. With no URL, payMethodType 02 gets a fixed resource
		// image.
		if (imgUrl != null && !imgUrl.isEmpty()) {
			try {
				certImg.loadImageSized(imgUrl, ImageUtils.dpToPx(getApplicationContext(), 80.0F), ImageUtils.dpToPx(getApplicationContext(), 51.0F), 2130838124, false);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else if ("02".equals(payMethodType)) {
			certImg.setImageResource(2130837900);
		}
		costView = (TextView) findViewById(2131493992);
		productNameView = (TextView) findViewById(2131493989);
		merchantNameView = (TextView) findViewById(2131493988);
		payMethodTitleView = (TextView) findViewById(2131493226);
		payMethodTitleView.setText(payMethodTitle);
		if (payMethodTitle == null || payMethodTitle.length() == 0) {
			payMethodTitleView.setVisibility(View.GONE);
		}
		productNameView.setText(productName);
		merchantNameView.setText(merchantName);

		TextView cost_label = (TextView) findViewById(2131493987);
		if (cost_label != null) {
			// Removes every colon from the label text.
			cost_label.setText(getString(2131296463).replaceAll(":", ""));
		}
		
		// A NumberFormatException from formatCost makes the screen show the raw cost string
		// unformatted.
		try {
			costView.setText(getString(2131296610, PaymentUtils.formatCost(cost)));
		} catch (NumberFormatException e) {
			costView.setText(cost);
		}
		otpView = (TextView) findViewById(2131493997);
		otpView.setText(otp);
		// The OTP text is set even when empty, but the view is only made visible when there is a
		// code.
		if (otp != null && !otp.isEmpty()) {
			otpView.setVisibility(View.VISIBLE);
		}
		certButton = (CustomFontButton) findViewById(2131494000);
		// The certification button stays hidden until resetCertification shows it after a timeout.
		certButton.setVisibility(View.GONE);

		termsView = (TextView) findViewById(2131494008);
		// The terms link is underlined and disabled until applyCertResult loads terms and enables
		// it.
		termsView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		termsView.setEnabled(false);
		optionLayout = (RelativeLayout) findViewById(2131494006);
		bottomLayout = (LinearLayout) findViewById(2131494009);
		agreeCheckBox = (CheckBox) findViewById(2131494007);
		privacyCheckBox = (CheckBox) findViewById(2131494010);
		// For payMethodType 02 the consent options are shown and terms fetched in the background;
		// push flows hide the bottom area; the remaining non-push case shows only the bottom area
		// and sets its top margin to 7 dp.
		if("push".equals(type) || AppConfig2.pushShopId.equals(shopId)) {
			if ("02".equals(payMethodType)) {
				optionLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.INVISIBLE);
				requestTerms();
			} else {
				optionLayout.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if ("02".equals(payMethodType)) {
				optionLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				requestTerms();
			} else {
				optionLayout.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
                int dpBottomMargin = ImageUtils.dpToPx(getApplicationContext(), 7.0F);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
				param.topMargin = dpBottomMargin;
			}
		}
	}
	
	private void setPayEnabled(boolean flag) {
		payButton.setEnabled(flag);
	}

	/**
	 * An exception from any call stops the attaching at that point and is ignored.
	 */
	private void initInputFields() {
		try {
			certButton.setOnClickListener(this);
			agreeCheckBox.setOnClickListener(this);
			privacyCheckBox.setOnClickListener(this);
			termsView.setOnClickListener(this);
			payButton.setOnClickListener(this);
		} catch (Exception e) {}
	}

	/**
	 * Picks the certification input for non-app flows: an OTP from the Intent wins and clears
	 * authSms so only one code is sent; otherwise a polled SMS code is used; with neither, a
	 * one-button dialog is shown and no request is sent.
	 */
	private void bindListeners () {
		if(otp != null && otp.length() > 0) {
			authSms = "";
			startAuthFlow();
		} else if (authSms != null && !authSms.isEmpty()) {
			startAuthFlow();
		} else {
			CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setTitleResource(2131296358);
			dialog.setMessageResource(2131296481);
			dialog.setPositiveButton(2131296368, new DialogDismissListener10(this));
			dialog.show(getFragmentManager(), "confirmsms");
		}
	}

    // Handle payment certification result
    private void handlePaymentResult(HashMap<String, Object> result) {
        // Clears the stored SMS data first so a stale code is not picked up by a later poll.
        // resultCode and walletKey are only replaced when the map has those keys, so a missing
        // resultCode keeps the previous value.
        getWalletManager().setSmsData(null);
        if (result.get("resultCode") != null) {
            resultCode = String.valueOf(result.get("resultCode"));
            AppConfig2.lastResultCode = resultCode;
        }
        if (result.get("walletKey") != null) {
            walletKey = String.valueOf(result.get("walletKey"));
        }
        // On success the toast is chosen in order: separateFlag Y, then push type, then the push
        // shop id, then the default. The countdown stops and timeoutHandler receives
        // MSG_RETRY_TIMER; any other code shows the pay error dialog.
        if ("0".equals(resultCode)) {
            if (separateFlag != null && "Y".equalsIgnoreCase(separateFlag)) {
                ToastHelper.showToast(context, 2131297047, Toast.LENGTH_LONG);
            } else {
                if("push".equals(type)) {
                    ToastHelper.showToast(context, 2131296466, Toast.LENGTH_LONG);
                } else if (AppConfig2.pushShopId.equals(shopId)) {
                    ToastHelper.showToast(context, 2131297300, Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(context, 2131296490, Toast.LENGTH_LONG);
                }
            }
            timeoutHandler.sendEmptyMessage(MSG_RETRY_TIMER);
            timerHandler.removeCallbacksAndMessages(null);
        } else {
            showPayError(result);
        }
    }

	/**
	 * Stops the countdown, checks the three required ids and posts the certification request,
	 * answered on certHandler; a missing id shows error PMT1N1101 and sends nothing.
	 */
	private void startAuthFlow () {
		String error_val = null;
		timerHandler.removeCallbacksAndMessages(null);
		// Checks run in order and only the first missing field is logged; with both userId and
		// flowCode empty, "userId" is logged.
		if (userId == null || userId.isEmpty()) {
			error_val = "userId";
		} else if (payMethodId == null || payMethodId.isEmpty()) {
			error_val = "paymentMethodId";
		} else if (flowCode == null || flowCode.isEmpty()) {
			error_val = "flowCode";
		}
		if (error_val != null && error_val.length() > 0) {
            LogUtil2.error(TAG, "-- " + error_val + " is NULL!!!");

			showNetworkError("PMT1N1101", false);
			return;
		}
		
		dismissProgress();

		ApiRequest req = new ApiRequest("/payment/certification", HttpMethod.POST);
        req.addQueryParam("userId", userId);
		req.addQueryParam("paymentMethodId", payMethodId);
		req.addQueryParam("flowCode", flowCode);
		req.addQueryParam("otp", otp);
		req.addQueryParam("authSms", authSms);
		req.addQueryParam("orderKey", orderKey);
		req.addQueryParam("installmentMonth", installmentMonth);
		req.addQueryParam("mid", mid);
		req.addQueryParam("phoneId", phoneId);
		req.addQueryParam("hsId", hsId);
		req.addQueryParam("acceptInfo", acceptInfo);
		req.addQueryParam("userIp", userIp);
		req.addQueryParam("transNo", transNo);
		req.addQueryParam("nointCard", nointCard);
        req.addQueryParam("shopId", shopId);
        req.addQueryParam("serviceProviderId", serviceProviderId);

        // Added only when non-null; the other parameters are added without such a check.
        if (separateFlag != null) {
            req.addQueryParam("separateFlag", separateFlag);
        }

		req.setKeepAlive(true);
		req.setSslEnabled(true);
		req.setRetryCount(4096);
		NetworkManager.startRequest(certHandler, this, req);
	}

	// Updates the countdown display and picks up a received SMS auth code
	private void checkPinRegistration () {
        // Formats remainingSeconds as two-digit minutes and seconds: 125 gives "02:05" and 9 gives
        // "00:09". The value itself is not changed here.
        int timeMin = remainingSeconds / 60;
        String siTimeMin = "" + timeMin;
        if (timeMin < 10) {
            siTimeMin = "0" + siTimeMin;
        }
        int timeSec = remainingSeconds % 60;
        String siTimeSec = "" + timeSec;
        if (timeSec < 10) {
            siTimeSec = "0" + siTimeSec;
        }
		timerView.setText(siTimeMin + ":" + siTimeSec);
		timerView.invalidate();
		// Polls the wallet manager for an SMS code on every tick; the first non-empty one is shown
		// once, guarded by otpFilled, and the pay button is recomputed.
		authSms = getWalletManager().getSmsData();
		if (!otpFilled && authSms != null && !authSms.isEmpty()) {
			otpView.setText(authSms);
			otpView.setVisibility(View.VISIBLE);
			timerLayout.setVisibility(View.VISIBLE);
			otpFilled = true;
			updatePayButton();
		}
		// At zero the OTP window is closed through resetCertification, which hides the timer and
		// shows the certification button.
		if (remainingSeconds == 0) {
			LogUtil2.debug(TAG, "-- Cert time is over!!");
			resetCertification();
		}
	}

	/**
	 * Stops both timers and closes with cancel false, so sendResultIntent and redirectToMerchant
	 * report by resultCode rather than as a user cancel.
	 */
	private void cancelPayment () {
		timeoutHandler.removeMessages(MSG_RETRY_TIMER);
		timerHandler.removeCallbacksAndMessages(null);
		AppConfig2.paymentInProgress = false;
		closeFlow(false);
	}

	/**
	 * When PaymentUtils.getTopActivityName names MainHomeActivity, that screen is started with
	 * FINISH_MAIN and the global flags are cleared; this screen finishes in every case.
	 */
	private void returnToMain () {
		String activityName = PaymentUtils.getTopActivityName(this);
		if (activityName.equals(MainHomeActivity.class.getCanonicalName())) {
			LogUtil2.debug(TAG, "-- Finish Wallet Main Activity");
			AppConfig2.paymentInProgress = false;
			ReceiveActivity.pendingAction = null;
			Intent intent = new Intent(this, MainHomeActivity.class);
			intent.putExtra("FINISH_MAIN", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Builds the result broadcast for app callers, its action being the configured prefix plus
	 * serviceId. Success puts isSuccess true; failure puts code 9802 with the last server code; a
	 * cancel puts 9802 with A000.
	 */
	private void sendResultIntent (boolean cancel) {
		Intent intent = new Intent();
		intent.setAction(AppConfig2.actionPrefix + serviceId);
		if (cancel == false) {
	    	if ("0".equals(resultCode)) {
	    		intent.putExtra("isSuccess", true);
	    	} else {
	    		intent.putExtra("isSuccess", false);
	    		
				intent.putExtra("errorCode", "9802");
    			intent.putExtra("errorCodeDesc", AppConfig2.lastResultCode);
    			intent.putExtra("errorMsg", getString(2131297352));
	    	}
    	} else {

    		intent.putExtra("isSuccess", false);
			intent.putExtra("errorCode", "9802");
    		intent.putExtra("errorCodeDesc", "A000");
    		intent.putExtra("errorMsg", getString(2131297351));
    	}
		// When a payment key is held, trid is encrypted with a copy of that key followed by the
		// serviceId bytes, and the combined key is wiped afterwards; the clone means the shared
		// array itself is not the one passed to SecretBytes.
		if (AppConfig2.paymentKey.get() != null) {
			// Create Secret Key with Service ID
			SecretBytes secretKey = new SecretBytes(AppConfig2.paymentKey.get().clone());
			byte[] serviceBytes = serviceId.getBytes();
			secretKey.append(serviceBytes);
			try {
				trid = SecretCipher.encrypt(trid, secretKey);
			} catch (Exception e) {}
            secretKey.wipe();
    	}
		intent.putExtra("trid", trid);
    	intent.putExtra("pType", pType);
		intent.putExtra("returnParams", returnParams);
		intent.putExtra("returnUrl", returnUrl);
		// Posting with a delay runs the broadcast TIME_INTERVAL_RETRY_TIMER ms later on
		// certHandler, not inside this call.
		certHandler.postDelayed(
				new IntentBroadcaster(this, intent), TIME_INTERVAL_RETRY_TIMER);
    }

	/**
	 * Sends mobile web callers back to the merchant. The local walletKey shadows the field and
	 * stays null unless separateFlag is Y, when it and the session token join the return data.
	 */
	private void redirectToMerchant (boolean cancel) {
        String sessionKey = null;
        String walletKey = null;
        if (separateFlag != null && "Y".equalsIgnoreCase(separateFlag)) {
            sessionKey = getWalletManager().getSwalletToken(this);
            walletKey = this.walletKey;
        }
    	// On success returnUrl is preferred and returnParams used only when returnUrl is empty;
    	// the data carries status "0" and no error fields.
    	if ("0".equals(resultCode)) {
    		if (returnUrl != null && returnUrl.length() > 0) {
    			String returnData = PaymentUtils.buildReturnData(attachRawData, "0", trid, sessionKey, walletKey, pType, null, null, null);
				PaymentUtils.redirectWithData(context, returnUrl, returnData);
    		} else {
    			if (returnParams != null && returnParams.length() > 0) {
        			String returnData = PaymentUtils.buildReturnData(attachRawData, "0", trid, sessionKey, walletKey, pType, null, null, null);
        			PaymentUtils.redirectWithData(context, returnParams, returnData);
        		}
    		}
    	} else {
			// On failure, callType 02 and any user cancel open only cancelUrl with no data;
			// otherwise the return target gets status "1" with code 9802 and the last server code.
			// If no target is set, nothing is opened.
			if ("02".equals(callType)) {
				if (cancelUrl != null && cancelUrl.length() > 0) {
					PaymentUtils.redirectWithData(context, cancelUrl, null);
				}
			} else {
				if (cancel) {
					if (cancelUrl != null && cancelUrl.length() > 0) {
						PaymentUtils.redirectWithData(context, cancelUrl, null);
					}
				} else {
                    if (returnUrl != null && returnUrl.length() > 0) {
                        String returnData = PaymentUtils.buildReturnData(attachRawData,
                                "1", trid, null, null, pType,
                                "9802", AppConfig2.lastResultCode, getString(2131297350));
						PaymentUtils.redirectWithData(context, returnUrl, returnData);
					} else if (returnParams != null && returnParams.length() > 0){
                        String returnData = PaymentUtils.buildReturnData(attachRawData,
								"1", trid, null, null, pType,
								"9802", AppConfig2.lastResultCode, getString(2131297350));
						PaymentUtils.redirectWithData(context, returnParams, returnData);
					}
				}
			}
    	}
        // The stored payment bundle is cleared whichever branch ran.
        getWalletManager().setPaymentBundle((Bundle) null);
    }

	/**
	 * Ends the OTP window: code and timer are hidden, the certification button shown and pay
	 * disabled. For payMethodType 02 the SMS state is also cleared, so checkPinRegistration copies
	 * the next code again.
	 */
	private void resetCertification () {
		certReady = false;
		if("02".equals(payMethodType)) {
			otpFilled = false;
			authSms = "";
			getWalletManager().setSmsData("");
		}
		otpView.setText(null);
		otpView.setVisibility(View.INVISIBLE);
		timerView.setText(null);
		timerView.setVisibility(View.GONE);

		certButton.setVisibility(View.VISIBLE);
		setPayEnabled(false);
	}

	/**
	 * Sends the PIN payment request to /payment with the hashed PIN, serial number and public key
	 * from the Intent, answered on pinHandler. Five fields are checked in order and only the first
	 * missing one is logged before error PMT1N1101.
	 */
	private void requestPayment() {
        String pinHashed = this.hashedPinEx;
        String publicKey = this.nFilterPublicKey;
        String error_val = null;
        if (userId == null || userId.isEmpty()) {
            error_val = "userId";
        } else if (payMethodId == null || payMethodId.isEmpty()) {
            error_val = "paymentMethodId";
        } else if (pinHashed == null || pinHashed.isEmpty()) {
            error_val = "pinNo";
        } else if (flowCode == null || flowCode.isEmpty()) {
            error_val = "flowCode";
        } else if (publicKey == null || publicKey.isEmpty()) {
            error_val = "publicKey";
        }
        if (error_val != null && error_val.length() > 0) {
            LogUtil2.error(TAG, "-- " + error_val + " is NULL!!!");

            showNetworkError("PMT1N1101", false);
            return;
        }

        dismissProgress();

        ApiRequest req = new ApiRequest("/payment", HttpMethod.POST);
        if(userId !=null) {
            req.addQueryParam("userId", userId);
        }
        req.addQueryParam("paymentMethodId", payMethodId);
        req.addQueryParam("pinNo", pinHashed);
        req.addQueryParam("flowCode", flowCode);
        req.addQueryParam("orderKey", orderKey);
        req.addQueryParam("serialNumber", serialNumber);
        req.addQueryParam("userIp", userIp);
        req.addQueryParam("publicKey", publicKey);

        req.addQueryParam("shopId", shopId);
        req.addQueryParam("serviceProviderId", serviceProviderId);

        req.setKeepAlive(true);
        req.setSslEnabled(true);
        req.setRetryCount(4096);
        NetworkManager.startRequest(pinHandler, this, req);
	}

	/**
	 * Applies a new OTP window from the map: fills the phone and transaction ids, empty when
	 * absent, shows the OTP, hides the certification button, sets certReady and recomputes pay.
	 * The time limit is reparsed as in initViews and the countdown restarted. A missing otp entry
	 * throws inside the try and is ignored, skipping every step after it.
	 */
	private void handleTermsData(HashMap<String, Object> data) {
		if (data != null) {
			try {
				phoneId = (data.get("phoneId") != null)? data.get("phoneId").toString() : "";
				hsId = (data.get("hsId") != null)? data.get("hsId").toString() : "";
				acceptInfo = (data.get("acceptInfo") != null)? data.get("acceptInfo").toString() : "";
				transNo = (data.get("transNo") != null)? data.get("transNo").toString() : "";
				otp = data.get("otp").toString();
				otpView.setText(otp); // show otp number
				otpView.setVisibility(View.VISIBLE);
				timerView.setVisibility(View.VISIBLE);
				certButton.setVisibility(View.GONE);
				certReady = true;
				updatePayButton();
				if (otpTimeLimit != null && !otpTimeLimit.isEmpty()) {
                    int sepIndex = otpTimeLimit.indexOf('|');
					if ("01".equals(payMethodType)) {
						remainingSeconds = NumberParser.parseIntOrZero(sepIndex < 0 ? otpTimeLimit : otpTimeLimit.substring(0, sepIndex));
					} else if ("02".equals(payMethodType)) {
                        ++sepIndex;
						remainingSeconds = NumberParser.parseIntOrZero(otpTimeLimit.substring(sepIndex, otpTimeLimit.length()));
					}
				}
                timerHandler.sendEmptyMessage(0);
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Push flows just finish, setting LoginState to -2 when opened from the intro. Other flows
	 * first report the result, mobile and mobile.instore by broadcast, mobileweb and
	 * mobileweb.instore by redirect, other types not at all, then return to main or finish.
	 */
	private void closeFlow (boolean cancel) {
        if ("push".equals(type)) {
        	if (callTypeByIntro) {
				LoginState.setState(-2);
			}
			finish();
		} else {
			if ("mobile".equals(type)
	            || "mobile.instore".equals(type)) {
	            sendResultIntent(cancel);
			} else if ("mobileweb".equals(type)
	            || "mobileweb.instore".equals(type)) {
	            redirectToMerchant(cancel);
			}
			if (!callTypeByIntro) {
				returnToMain();
			} else {
				LoginState.setState(-2);
				finish();
			}
		}

	}

	/**
	 * GET for the terms of CarrierInfo.countryCode with userId, answered on termsHandler;
	 * dismissProgress is called only when the user asked for the terms.
	 */
	private void requestTerms() {
        if (termsRequested) {
        	dismissProgress();
        }

		String API_PATH = String
				.format("/terms/communication/country/%s/user", CarrierInfo.countryCode);
		ApiRequest req = new ApiRequest(API_PATH, HttpMethod.GET);
        req.addQueryParam("userId", userId);
		req.setKeepAlive(true);
		req.setSslEnabled(true);
		req.setRetryCount(4096);
		NetworkManager.startRequest(termsHandler, this, req);

	}
	
	/**
	 * A null result or payload throws so it lands in the catch, as do parse errors. The error
	 * dialog appears only when the user asked for the terms, and the flag is cleared so a later
	 * tap fetches again.
	 */
	@SuppressWarnings("unchecked")
	private void handleTermsResponse(ApiResult t) {
		try {
			// NOT NULL CHECK
			if (t == null)
				throw new Exception("response is empty !!");

			JSONObject response = (JSONObject) t.getPayload();
			// JSON NULL CHECK
			if (response == null)
				throw new Exception("JSONObject is empty !!");

			Gson gson = new Gson();
			// The TypeToken supplies the generic map type so Gson builds a HashMap of String to
			// Object from the payload.
			Type arrayType = new ConfirmResultTypeToken(this).getType();
			HashMap<String, Object> result = gson.fromJson(response.toString(), arrayType);
			applyCertResult(result);
		} catch (Exception e) {
		    if (termsRequested) {
				showApiError(t, false);
				termsRequested = false;
			}
		}
	}

	/**
	 * Reads the terms list: on code "0" with a non-empty termsAndConditions list, the first
	 * entry's stipulationName and stipulationContent become termsPair and the link is enabled.
	 * String.valueOf turns an absent entry into "null" rather than null. It also overwrites
	 * AppConfig2.lastResultCode, the value later reported as errorCodeDesc.
	 */
	@SuppressWarnings("unchecked")
	private void applyCertResult(HashMap<String, Object> result) {
		String resultCode = String.valueOf(result.get("resultCode"));
		AppConfig2.lastResultCode = resultCode;
		if ("0".equals(resultCode)) {
            ArrayList<LinkedHashTreeMap<String, String>> termsList;
			termsList = (ArrayList<LinkedHashTreeMap<String, String>>) result.get("termsAndConditions");
			if (termsList != null && !termsList.isEmpty()) {
                String pairFirst = String.valueOf(termsList.get(0).get("stipulationName"));
                String pairSecond = String.valueOf(termsList.get(0).get("stipulationContent"));
                termsPair = new Pair<>(pairFirst, pairSecond);
				if (termsView != null) {
					termsView.setEnabled(true);
				}
				// The terms screen opens, and errors are shown, only for a fetch the user asked
				// for.
				if (termsRequested) {
					termsRequested = false;
					openTerms();
				}
			} else {
				if (termsRequested) {
					termsRequested = false;
					showNetworkError(resultCode, false);
				}
			}
		} else {
            if (termsRequested) {
                termsRequested = false;
                showNetworkError(resultCode, false);
            }
        }
	}

	/**
	 * Needs termsPair set; onClick and applyCertResult call it only after both parts are loaded.
	 */
	private void openTerms() {
		Intent intent = new Intent(this, TermsActivity.class);
		intent.putExtra("title", termsPair.first);
		intent.putExtra("content", termsPair.second);
		startActivity(intent);
	}

	/**
	 * Pay is allowed for push flows other than 02 at once; for push 02 with agreement, certReady
	 * and an SMS code; for non-push 02 with both check boxes, certReady and the code; for other
	 * non-push flows with the privacy box and certReady.
	 */
	private void updatePayButton () {
		if (payButton == null) {
			LogUtil2.debug(TAG, "-- Pay Button is NULL!!");
		} else {
			if("push".equals(type) || AppConfig2.pushShopId.equals(shopId)) {
				if ("02".equals(payMethodType)) {
					if(agreeCheckBox.isChecked() && certReady && otpFilled) {
						setPayEnabled(true);
					} else {
						setPayEnabled(false);
					}
				} else {
					setPayEnabled(true);
				}
			} else {
				if ("02".equals(payMethodType)) {
					if(agreeCheckBox.isChecked() && privacyCheckBox.isChecked() && certReady && otpFilled) {
						setPayEnabled(true);
					} else {
						setPayEnabled(false);
					}
				} else {
					if(privacyCheckBox.isChecked() && certReady) {
						setPayEnabled(true);
					} else {
						setPayEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Shown from the up arrow and the back key; its two buttons are handled by listener objects
	 * built with this activity.
	 */
	private void showCancelDialog () {
		String dialog_title = getString(2131296267);
		String dialog_message = getString(2131296443);
		
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		dialog.setTitle(dialog_title);
		dialog.setMessage2(dialog_message);
		dialog.setNegativeButton(2131296469, new ConfirmDismissListener2(this));		
		dialog.setPositiveButton(2131296368, new ConfirmYesListener(this));
		dialog.show(getFragmentManager(), "cancelpopup");
    }

	/**
	 * Uses the field resultCode, not the map's code; the map only supplies resultMsg for
	 * PMT3N6004, PMT3N6005 and PMT3N6006, which also get their own title. Example: PMT3N6005 with
	 * a map shows its resultMsg plus " (PMT3N6005)"; any other code shows the generic message with
	 * the code in brackets.
	 */
	private void showPayError(HashMap<String, Object> result) {
		String dialog_message;
		String title = getString(2131296305);
		String code = resultCode;
        // The pending action is cleared and the countdown stopped before the dialog, so the timer
        // cannot reset certification behind it.
        ReceiveActivity.pendingAction = null;
        timerHandler.removeCallbacksAndMessages(null);

		if (code == null || code.isEmpty()) {
			dialog_message = getString(2131296332);
		} else {
			String codeStr = " (" + code + ")";
			if ("PMT3N6004".equalsIgnoreCase(code)
                    || "PMT3N6005".equalsIgnoreCase(code)
                    || "PMT3N6006".equalsIgnoreCase(code)) {
                title = getString(2131296880);
				if (result != null) {
					dialog_message = result.get("resultMsg") + codeStr;
				} else {
					dialog_message = getString(2131296884) + codeStr;
				}
			} else {
				dialog_message = getString(2131296332) + codeStr;
			}
		}
		
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		dialog.setTitle(title);
		dialog.setMessage2(dialog_message);
		dialog.setPositiveButton(2131296368, new ConfirmRetryListener(this));
		// The dialog cannot be dismissed by back or an outside touch, so the user must press its
		// only button.
		dialog.setCancelable(false);

		dialog.show(getFragmentManager(), "payerrpopup");
	}

}
