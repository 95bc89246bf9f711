package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;

public class PaymentWebViewClient extends WebViewClient {
	final PaymentDeleteActivity activity;

	public PaymentWebViewClient(PaymentDeleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		PaymentDeleteActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		PaymentDeleteActivity.getProgressBar(activity).setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if((url.contains("about:blank"))) {
			return false;
		}
		
		PaymentDeleteActivity.setBackKeyPressed(activity, false);
		
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();

		if(("http".equals(scheme)) || ("https".equals(scheme))) {
			view.setVisibility(View.VISIBLE);
		} else if(("wallet".equals(scheme)) && ("com.sec.android.wallet".equals(host))) {
			// result callback from the web page
			view.setVisibility(View.GONE);
			PaymentDeleteActivity.dispatchCallbackUri(activity, uri);
		} else {
			view.setVisibility(View.VISIBLE);
			
			try {
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				activity.startActivity(intent);
			} catch(Exception e) {}
		}
		
		if(PaymentDeleteActivity.isBackKeyPressed(activity)) {
			return true;
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		PaymentDeleteActivity.setBackKeyPressed(activity, false);
		
		Uri uri = Uri.parse(url);
		PaymentDeleteActivity.dispatchCallbackUri(activity, uri);
		
		if(!PaymentDeleteActivity.isBackKeyPressed(activity))
			super.onLoadResource(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.hideLoadingDialog();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		activity.hideLoadingDialog();
		handler.cancel();
	}
}
