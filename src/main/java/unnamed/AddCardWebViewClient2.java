package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

/**
 * WebView client for the mobile add-card page; the app's wallet URIs go to the activity as
 * results, and other URIs open externally.
 */
public class AddCardWebViewClient2 extends WebViewClient
{

    final AddCardPaymentMobileActivity activity;

    public AddCardWebViewClient2(AddCardPaymentMobileActivity addcardpaymentmobileactivity)
    {
        activity = addcardpaymentmobileactivity;
    }

    /**
     * This runs for every loaded resource, so a wallet URI requested as a subresource is caught
     * here too.
     */
    public void onLoadResource(WebView webview, String s)
    {
        Uri uri = Uri.parse(s);
        if("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost()))
            activity.handleResult(uri);
        else
            activity.openExternalLink(uri);
        super.onLoadResource(webview, s);
    }

    public void onPageFinished(WebView webview, String s)
    {
        // 8 is View.GONE: the overlay hides once the page finishes.
        AddCardPaymentMobileActivity.getOverlayContainer(activity).setVisibility(8);
    }

    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        // 0 is View.VISIBLE: the overlay shows while a page loads.
        AddCardPaymentMobileActivity.getOverlayContainer(activity).setVisibility(0);
    }

    /**
     * An SSL error never proceeds: the activity is notified and the load is cancelled.
     */
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- Received SSL error from web");
        activity.hideLoadingDialog();
        sslerrorhandler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Uri uri = Uri.parse(s);
        if(!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))
        {
            // Non-web schemes go to the activity: wallet-host URIs as results, everything else as
            // external links.
            if("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost()))
                activity.handleResult(uri);
            else
                activity.openExternalLink(uri);
            return true;
        } else
        {
            return false;
        }
    }
}
