/*
 * Routes WebView navigation for the add-card page. Wallet-scheme URLs with the expected host go to
 * the activity's handleResult, other non-web URLs go to openExternalLink, and http or https pages
 * load in the WebView itself. Page start and finish show and hide the activity's overlay. An SSL
 * error hides the loading dialog and cancels the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

public class AddCardWebViewClient2 extends WebViewClient
{

    final AddCardPaymentMobileActivity activity;

    public AddCardWebViewClient2(AddCardPaymentMobileActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Every resource URL is checked, web or not: matching wallet URLs go to handleResult and all
     * others to openExternalLink, before the default handling runs.
     */
    public void onLoadResource(WebView view, String url)
    {
        Uri uri = Uri.parse(url);
        if("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost()))
            activity.handleResult(uri);
        else
            activity.openExternalLink(uri);
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url)
    {
        // The overlay hides once the page finishes.
        AddCardPaymentMobileActivity.getOverlayContainer(activity).setVisibility(View.GONE);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // The overlay shows while a page loads.
        AddCardPaymentMobileActivity.getOverlayContainer(activity).setVisibility(View.VISIBLE);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- Received SSL error from web");
        activity.hideLoadingDialog();
        // Cancelling the handler stops the load rather than continuing past the certificate error.
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Uri uri = Uri.parse(url);
        if(!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))
        {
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
