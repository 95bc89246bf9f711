/*
 * Shows a WebView that posts a signed form to AppConfig2.confirmUrl and turns the page's callbacks
 * into this activity's result. initWebView reads the connect token and the intent extras, encrypts
 * three of them with the webview key and then calls postCertifyRequest. The external web clients
 * call back into openExternalUri and handleCertifyResult. handleCertifyResult maps the result and
 * action query parameters to RESULT_OK, RESULT_CANCELED, a toast, or a change to the home button.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import unnamed.AppConfig2;

import org.apache.http.util.EncodingUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sec.android.wallet.v25.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.CustomDialogFragment;
import unnamed.AppConfig;
import unnamed.CertifyDismissListener;
import unnamed.CertifyFinishListener;
import unnamed.CertifyWebChromeClient;
import unnamed.CertifyWebViewClient;
import unnamed.CryptoUtil2;
import unnamed.ResultCode;
import unnamed.ToastHelper;

public class PaymentOnlineCertifyActivity extends BaseActivity {

	private String walletKey = "";
	private String transactionId;
	private String orderKey;
	private String connectToken;
	private String callType;

	private WebView webView;
	/**
	 * Both clients get this activity so they can call its public methods.
	 */
	private WebViewClient webViewClient = new CertifyWebViewClient(this);
	private WebChromeClient webChromeClient = new CertifyWebChromeClient(this);

	/**
	 * homeButtonDisabled is written only by setHomeButtonEnabled2; backKeyPressed is set by the
	 * backkey action and through the static accessors.
	 */
	private boolean homeButtonDisabled;
	private boolean backKeyPressed;

	private Context activityContext;

	private Bundle intentExtras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWebView();
	}

	@Override
	protected void onDestroy() {
		// Clears the cache, removes child views and destroys the WebView, then drops the reference
		// before super.onDestroy.
		if (webView != null) {
			webView.clearCache(true);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button is handled like the back key, which sets RESULT_CANCELED; this method
		// always reports the item as handled.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void initWebView() {
		// Any exception during setup, including missing extras (getExtras returns null when there
		// are none), ends the screen with RESULT_CANCELED.
		try {
			activityContext = this;
			intentExtras = getIntent().getExtras();

			setContentView(R.layout.activity_payment_card_normal_certify);

			setTitle(R.string.card_normal_title);

			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);


			connectToken = getWalletManager().getConnectToken();
			walletKey = intentExtras.getString("walletkey");
			transactionId = intentExtras.getString("trid");
			callType = intentExtras.getString("callType");
			orderKey = intentExtras.getString("orderKey");

			webView = (WebView) findViewById(R.id.payment_card_certify_webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setTextZoom(100);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);

			// Encryption must happen before postCertifyRequest, which signs and sends the
			// encrypted values.
			walletKey = CryptoUtil2.encrypt(walletKey, AppConfig2.webviewKey);
			transactionId = CryptoUtil2.encrypt(transactionId, AppConfig2.webviewKey);
			orderKey = CryptoUtil2.encrypt(orderKey, AppConfig2.webviewKey);

			postCertifyRequest();
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void postCertifyRequest() {
		String ConnectToken = connectToken;
		String WalletKey = walletKey;
		// callType "04" sends orderKey; any other callType sends transactionId. Null values are
		// sent as empty strings.
		String OrderKey = ("04".equals(callType)) ? orderKey : transactionId;

		if (WalletKey == null) WalletKey = "";
		if (OrderKey == null) OrderKey = "";

		// The body takes the form ConnectToken=a&WalletKey=b&OrderKey=c, and the hash of that
		// exact string is appended as HashData.
		String sign_str = "ConnectToken=" + ConnectToken +
				"&WalletKey=" + WalletKey +
				"&OrderKey=" + OrderKey;

		String HashData = CryptoUtil2.hash(sign_str);
		if (HashData == null) HashData = "";

		sign_str += "&HashData=" + HashData;

		byte[] postData = EncodingUtils.getBytes(sign_str, "UTF-8");

		// The body is sent as UTF-8 bytes in a POST from the WebView.
		webView.postUrl(AppConfig2.confirmUrl, postData);
	}

	public void openExternalUri(Uri uri) {

		// Only non-http(s) schemes are handed to ACTION_VIEW; if no activity can open the URI, the
		// exception is ignored.
		if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
			}
	}

	public void handleCertifyResult(Uri uri) {

		// When a result code is present, msg is replaced by the message ResultCode looks up for
		// that code.
		String result = uri.getQueryParameter("result");
		String action = uri.getQueryParameter("action");
		String msg = uri.getQueryParameter("msg");

		if (result != null)
			msg = ResultCode.findMessageByCode(result);

		// RESULT_CANCELED is set first, so every branch except R000 ends as a cancel.
		setResult(RESULT_CANCELED);

		if ("authmobile".equalsIgnoreCase(action)) {

			if (result == null) {

				finish();
			} else if (ResultCode.R211.getCode().equalsIgnoreCase(result)) {

				ToastHelper.showToast(activityContext, msg, Toast.LENGTH_LONG);
				finish();
			} else if (ResultCode.R000.getCode().equalsIgnoreCase(result)) {

				setResult(RESULT_OK);
				finish();
			} else {

				ToastHelper.showToast(activityContext, msg, Toast.LENGTH_LONG);
				finish();
			}
		} else if ("backkey".equalsIgnoreCase(action)) {

			// For backkey, R500 and R501 change the home button and keep the screen open; a
			// missing or other result finishes.
			backKeyPressed = true;

			if (result == null) {

				finish();
			} else if (ResultCode.R500.getCode().equalsIgnoreCase(result)) {

				setHomeButtonEnabled2(false);
			} else if (ResultCode.R501.getCode().equalsIgnoreCase(result)) {

				setHomeButtonEnabled2(true);
			} else {

				finish();
			}
		}
	}

	private void setHomeButtonEnabled2(boolean enabled) {

		// Passing true disables the action-bar home button. Passing false leaves the button as it
		// is and shows a warning dialog whose buttons use the dismiss and finish listeners.
		homeButtonDisabled = enabled;
		if (homeButtonDisabled) {
			getActionBar().setHomeButtonEnabled(false);
		}

		if (!homeButtonDisabled) {
			CustomDialogFragment alert = CustomDialogFragment.newInstance(1);
			alert.setTitleResource(R.string.warning);
			alert.setMessageResource(R.string.certify_interrupt_process);
			alert.setNegativeButton(R.string.no, new CertifyDismissListener(this));
			alert.setPositiveButton(R.string.yes, new CertifyFinishListener(this));
			alert.show(getFragmentManager(), "disableBackButton");
		}
	}

	// Field accessors for the listeners and handlers of this class.
	public static void setBackKeyPressed(PaymentOnlineCertifyActivity a, boolean v) { a.backKeyPressed = v; }
	/**
	 * Static accessors for the external listener classes.
	 */
	public static boolean isBackKeyPressed(PaymentOnlineCertifyActivity a) { return a.backKeyPressed; }
}
