/*
 * Drives the card registration page shown in the activity's WebView. shouldOverrideUrlLoading
 * decides which URLs leave the WebView: links from one fixed site open in an outside viewer, and a
 * URL containing "#success" requests a state refresh. onPageStarted reuses that decision to stop
 * such loads; otherwise it marks the activity as registering. onPageFinished clears that flag,
 * syncs cookies and, for a "#success" URL, finishes the activity and brings CloAddActivity forward
 * with a CardRegistered extra. SSL and load errors hide a visible WebView and show the activity's
 * error.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloAddActivity;
import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloCardRegistrationActivity;

/**
 * CLO WebView Client
 */
public class CloWebViewClient extends WebViewClient
{

    final CloCardRegistrationActivity activity;

    public CloWebViewClient(CloCardRegistrationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Once the activity is finishing, page starts change no state and start no intents.
        if (activity.isFinishing()) {
            return;
        }
        
        // Calling shouldOverrideUrlLoading here also runs its side effects, so a matching URL
        // starts the outside viewer or the refresh request from this path too before the load is
        // stopped.
        if (shouldOverrideUrlLoading(view, url)) {
            view.stopLoading();

        } else {
            LogUtil2.verbose("CLO", "onPageStarted()   ::   " + url);
            CloCardRegistrationActivity.setRegistering(activity, true);
            activity.dismissProgress();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil2.verbose("CLO", "onPageFinished()   ::   " + url);
        CloCardRegistrationActivity.setRegistering(activity, false);
        activity.hideLoadingDialog();

        // Flushes the WebView's cookies to storage, so a session set by the page survives later
        // loads.
        CookieSyncManager.getInstance().sync();

        try {
            if (url.contains("#success")) {

                view.stopLoading();
                // The registration activity finishes before CloAddActivity starts.
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
                // CloAddActivity, so that instance receives the CardRegistered extra.
                activity.finish();

                Intent intent = new Intent(CloCardRegistrationActivity.fetchContext(activity),
                        CloAddActivity.class);
                intent.putExtra("CardRegistered", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            LogUtil2.error("CLO", "Exception :: " + e.getMessage());
            e.printStackTrace();
            CloCardRegistrationActivity.setRegistering(activity, false);
            activity.showError(CloCardRegistrationActivity.isActivityDestroyed(activity));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        LogUtil2.verbose("CLO", "shouldOverrideUrlLoading()   ::   " + url);

        boolean override = false;

        // A prefix match hands the link to the system ACTION_VIEW handler. Returning true keeps
        // that page out of the WebView.
        if (url.startsWith("http://www.couponsinc.com")) { // Intercept Links
            override = true;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);

        } else if (url.contains("#success")) {
            override = true;
            CloCardRegistrationActivity.requestRefreshState(activity);
        }

        return override;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        LogUtil2.error("CLO",
                "onReceivedSslError()   ::   " + error.getPrimaryError());
        // Cancelling refuses the certificate, so the page never loads. This happens first, whether
        // or not the view is shown.
        handler.cancel();

        // The error UI only appears when the WebView was visible. For a hidden view, the load is
        // cancelled and the error is only logged.
        if (view.isShown()) {
            view.stopLoading();
            view.clearView();
            view.setVisibility(View.INVISIBLE);

            if (!activity.isFinishing()) {
                LogUtil2.error("CLO", "onReceivedSslError");
                activity.showError(CloCardRegistrationActivity.isActivityDestroyed(activity));
            }

        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        LogUtil2.error("CLO", "onReceivedError()   ::   " + errorCode);

        // Only a visible WebView is blanked and hidden. The switch below still shows the error
        // dialog for the listed codes even when the view was hidden.
        if (view.isShown()) {
            view.stopLoading();
            view.clearView();
            view.setVisibility(View.INVISIBLE);
        }

        // Each listed WebViewClient error code shows the activity's error. Any other code is only
        // logged.
        switch (errorCode) {
        case ERROR_AUTHENTICATION:
        case ERROR_BAD_URL:
        case ERROR_CONNECT:
        case ERROR_FAILED_SSL_HANDSHAKE:
        case ERROR_FILE:
        case ERROR_FILE_NOT_FOUND:
        case ERROR_HOST_LOOKUP:
        case ERROR_IO:
        case ERROR_PROXY_AUTHENTICATION:
        case ERROR_REDIRECT_LOOP:
        case ERROR_TIMEOUT:
        case ERROR_TOO_MANY_REQUESTS:
        case ERROR_UNKNOWN:
        case ERROR_UNSUPPORTED_AUTH_SCHEME:
        case ERROR_UNSUPPORTED_SCHEME:
            activity.showError(CloCardRegistrationActivity.isActivityDestroyed(activity));
            break;
        default:
            break;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
