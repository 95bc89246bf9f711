/*
 * Ties a WebView page to McomMembershipAddListFragment: page start and finish drive its progress
 * dialog and loading view, and load or SSL failures switch it to the empty state. Links with the
 * swallet scheme are caught in shouldOverrideUrlLoading and dispatched by host to the
 * @JavascriptInterface methods. Those either post a Message to fragment.actionHandler (what 11
 * popup, 12 progress, 13 item count) or write request fields on the fragment.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * WebViewClient that handles page loading and swallet:// callbacks from the page.
 */
class MembershipWebViewClient2 extends WebViewClient {
    final McomMembershipAddListFragment fragment;
    protected WeakReference<Activity> activityRef;

    public MembershipWebViewClient2(McomMembershipAddListFragment fragment, Activity activity) {
        super();
        this.fragment = fragment;
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.showProgressDialog();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Skipped once the fragment has no activity, since getString and the views below need it
        // attached; the progress dialog is then left as is.
        if (fragment.getActivity() != null) {
            fragment.dismissProgressDialog();
            fragment.loadingView.setVisibility(android.view.View.GONE);
            // With multiPayment set, a non-cancelable notice follows every finished load;
            // startBeacon fills the title placeholder once and the message placeholders twice.
            if (fragment.multiPayment) {
                CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
                String title = String.format(fragment.getString(R.string.s_card), fragment.startBeacon);
                String message = String.format(fragment.getString(R.string.this_store_registers), fragment.startBeacon, fragment.startBeacon);
                dialog.setTitle(title);
                dialog.setMessage2(message);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.ok, new MultiPaymentDialogListener(this));
                dialog.show(fragment.getFragmentManager(), null);
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Only the scheme decides: swallet links are never loaded, and a swallet host not listed
        // here does nothing. Other URLs load in this same WebView, and true is returned in every
        // case.
        if (uri.getScheme().equalsIgnoreCase("swallet")) {
            if (uri.getHost().equals("startProgressDialog")) {
                startProgress();
            } else if (uri.getHost().equals("stopProgressDialog")) {
                stopProgress();
            } else if (uri.getHost().equals("issueActivity")) {
                openIssueActivity(
                        uri.getQueryParameter("clientId"),
                        uri.getQueryParameter("cardId"),
                        uri.getQueryParameter("title"),
                        uri.getQueryParameter("sourcePage"));
            } else if (uri.getHost().equals("popUp")) {
                showPopUp(
                        uri.getQueryParameter("title"),
                        uri.getQueryParameter("text"),
                        uri.getQueryParameter("close"));
            } else if (uri.getHost().equals("itemCount")) {
                int count = NumberParser.parseIntOrZero(uri.getQueryParameter("count"));
                updateItemCount(count);
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.showEmptyState();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        fragment.showEmptyState();
        // Cancelling the handler stops the load instead of proceeding past the certificate error.
        handler.cancel();
    }

    @JavascriptInterface
    public void startProgress() {
        // Message 12 carries a Boolean in obj: true here, false in stopProgress.
        Message message = fragment.actionHandler.obtainMessage(12);
        message.obj = true;
        fragment.actionHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void stopProgress() {
        Message message = fragment.actionHandler.obtainMessage(12);
        message.obj = false;
        fragment.actionHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void openIssueActivity(String clientId, String cardId, String title, String sourcePage) {
        // While requestInProgress is set a second issue request is only logged; this method sets
        // the flag but never clears it.
        if (fragment.requestInProgress) {
            LogUtil2.debug("McomMembershipAddListFragment", "-- Loading Issue Activity..");
        } else {
            fragment.requestInProgress = true;
            // The four values are stored on the fragment before requestAddParameters is called.
            fragment.clientId = clientId;
            fragment.cardId = cardId;
            fragment.title = title;
            fragment.sourcePage = sourcePage;
            fragment.requestAddParameters();
        }
    }

    @JavascriptInterface
    public void showPopUp(String title, String text, String close) {
        // A missing, empty or literal "null" title in any case falls back to the error string;
        // title=NULL in the URL shows R.string.error.
        if (title == null || title.isEmpty() || "null".equalsIgnoreCase(title)) {
            title = fragment.getString(R.string.error);
        }

        if (text == null || text.isEmpty() || "null".equalsIgnoreCase(text)) {
            // Missing text likewise gets the generic error message with the code APP3N1002
            // appended.
            text = fragment.getString(R.string.unexpected_error_occurred) + " (APP3N1002)";
        }

        Pair<String, String> pair = new Pair<String, String>(title, text);

        Message message = fragment.actionHandler.obtainMessage(11);
        message.obj = pair;
        // arg1 is 1 only for close=Y or y; absent or any other value gives 0.
        if ("Y".equalsIgnoreCase(close)) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        fragment.actionHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void updateItemCount(int count) {
        Message message = fragment.actionHandler.obtainMessage(13);
        message.arg1 = count;
        fragment.actionHandler.sendMessage(message);
        // Every count, zero included, reaches the handler, but restartIntro2 runs only for a
        // positive count.
        if (count > 0) {
            fragment.restartIntro2();
        }
    }
}
