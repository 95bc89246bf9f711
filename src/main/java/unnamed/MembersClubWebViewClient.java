package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubWebViewActivity;

/** Shows the wait dialog while a members club page loads; links stay in the same view. */
public class MembersClubWebViewClient extends WebViewClient {
    final SamsungMembersClubWebViewActivity activity;

    public MembersClubWebViewClient(SamsungMembersClubWebViewActivity activity, Object marker) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!activity.isFinishing()) {
            activity.showCancelableWaitDialog(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.hideLoadingDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
