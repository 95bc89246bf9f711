package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

/**
 * Web client for the card-adding page. It drives the progress overlay, routes custom-scheme URIs
 * to the activity and reports load errors.
 */
public class AddCardWebViewClient extends WebViewClient
{
	final AddCardPaymentCreditActivity activity;

	public AddCardWebViewClient(AddCardPaymentCreditActivity paramAddCardPaymentCreditActivity)
	{
		this.activity = paramAddCardPaymentCreditActivity;
	}

	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
	{
		AddCardPaymentCreditActivity.getProgressContainer(this.activity).setVisibility(0);
	}

	public void onPageFinished(WebView paramWebView, String paramString)
	{
		AddCardPaymentCreditActivity.getProgressContainer(this.activity).setVisibility(8);
	}

	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
	{
		// Any URL containing either marker is swallowed, with no navigation and no dispatch.
		if ((paramString.contains("about:blank")) || (paramString.contains("vguardend://")))
		{
			return true;
		}

		Uri localUri = Uri.parse(paramString);

		// Only non-http(s) URIs are dispatched; http(s) URIs load in the web view
		if ((!"http".equals(localUri.getScheme())) && (!"https".equals(localUri.getScheme())))
		{
			// Only scheme "wallet" with host "com.sec.android.wallet" counts as a result URI;
			// every other non-http scheme is opened externally.
			if ((!"wallet".equals(localUri.getScheme())) || (!"com.sec.android.wallet".equals(localUri.getHost())))
				AddCardPaymentCreditActivity.callOpenExternalUri(this.activity, localUri);
			else
				AddCardPaymentCreditActivity.callHandleResultUri(this.activity, localUri);
		}
		else
		{
			return false;
		}
		return true;
	}

	public void onLoadResource(WebView paramWebView, String paramString)
	{
		if (paramString.contains("about:blank"))
			return;

		Uri localUri = Uri.parse(paramString);
		// Result URIs are handled here and are not passed to the superclass.
		if ((!"wallet".equals(localUri.getScheme())) || (!"com.sec.android.wallet".equals(localUri.getHost())))
		{
			AddCardPaymentCreditActivity.callOpenExternalUri(this.activity, localUri);
			super.onLoadResource(paramWebView, paramString);
		}
		else
		{
			AddCardPaymentCreditActivity.callHandleResultUri(this.activity, localUri);
		}
	}

	public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- Received error from web");
		this.activity.hideLoadingDialog();
		// The web view is hidden only while the activity reports it enabled; the wait dialog closes
		// either way.
		if (AddCardPaymentCreditActivity.getWebViewEnabled(this.activity))
		{
			paramWebView.setVisibility(8);
			AddCardPaymentCreditActivity.callSetFinishOnBack(this.activity, false);
		}

		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- Received SSL error from web");
		this.activity.hideLoadingDialog();
		// Cancelling aborts the load instead of proceeding past the certificate error.
		paramSslErrorHandler.cancel();
	}
}
