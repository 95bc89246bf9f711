/*
 * Drives the add-card web view. It shows the activity's progress container while a page loads and
 * hides it when loading finishes, routes URIs that are not web pages to the activity, and closes
 * the loading dialog on load or SSL errors. URIs with scheme wallet and host
 * com.sec.android.wallet go to the activity's result handling, and any other non-web URI is opened
 * externally.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class AddCardWebViewClient extends WebViewClient
{
	final AddCardPaymentCreditActivity activity;

	public AddCardWebViewClient(AddCardPaymentCreditActivity activity)
	{
		this.activity = activity;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		AddCardPaymentCreditActivity.getProgressContainer(this.activity).setVisibility(View.VISIBLE);
	}

	public void onPageFinished(WebView view, String url)
	{
		AddCardPaymentCreditActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if ((url.contains("about:blank")) || (url.contains("vguardend://")))
		{
			return true;
		}

		Uri uri = Uri.parse(url);

		// Only non-http(s) URIs are dispatched; http(s) URIs load in the web view
		if ((!"http".equals(uri.getScheme())) && (!"https".equals(uri.getScheme())))
		{
			if ((!"wallet".equals(uri.getScheme())) || (!"com.sec.android.wallet".equals(uri.getHost())))
				AddCardPaymentCreditActivity.callOpenExternalUri(this.activity, uri);
			else
				AddCardPaymentCreditActivity.callHandleResultUri(this.activity, uri);
		}
		else
		{
			return false;
		}
		return true;
	}

	public void onLoadResource(WebView view, String url)
	{
		if (url.contains("about:blank"))
			return;

		Uri uri = Uri.parse(url);
		// Every resource load goes through this check whatever its scheme, and any URI other than
		// the wallet one is passed to callOpenExternalUri before the default handling. The wallet
		// result URI skips super.
		if ((!"wallet".equals(uri.getScheme())) || (!"com.sec.android.wallet".equals(uri.getHost())))
		{
			AddCardPaymentCreditActivity.callOpenExternalUri(this.activity, uri);
			super.onLoadResource(view, url);
		}
		else
		{
			AddCardPaymentCreditActivity.callHandleResultUri(this.activity, uri);
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- Received error from web");
		this.activity.hideLoadingDialog();
		// The web view is hidden only while the activity reports it enabled; the wait dialog closes
		// either way.
		if (AddCardPaymentCreditActivity.getWebViewEnabled(this.activity))
		{
			view.setVisibility(View.GONE);
			AddCardPaymentCreditActivity.callSetFinishOnBack(this.activity, false);
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- Received SSL error from web");
		this.activity.hideLoadingDialog();
		// Cancelling the handler stops the load instead of proceeding past the certificate error.
		handler.cancel();
	}
}
