/*
 * Runs the membership-add web page by watching load events and intercepting every navigation. A
 * wallet URL with host com.sec.android.wallet hands its ticketId to the activity. A swallet URL
 * names a command in its host, which is mapped onto methods that page script could also call
 * through @JavascriptInterface. The commands reach the activity only by posting UI handler
 * messages. startProgress queues message 104 for 30 seconds later, and stopProgress, showPopUp or
 * a wallet URL remove it if they come first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class MembershipWebViewClient extends WebViewClient
{
    final McomMembershipAddActivity activity;

    private MembershipWebViewClient(McomMembershipAddActivity activity)
    {
        this.activity = activity;
    }

    public MembershipWebViewClient(McomMembershipAddActivity activity, MembershipAddAccessMarker marker)
    {
        this(activity);
    }

    /**
     * Case-sensitive on both parts: only scheme wallet with host com.sec.android.wallet matches,
     * and a null uri gives false.
     */
    private boolean isWalletUri(Uri uri)
    {
        boolean isWallet = false;

        if (uri != null)
        {
            String scheme = uri.getScheme();

            if ((scheme.equals("wallet")) && (uri.getHost().equals("com.sec.android.wallet")))
                isWallet = true;
        }

        return isWallet;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        this.activity.dismissProgress();
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url)
    {
        // The wait dialog goes away on every finished page.
        this.activity.hideLoadingDialog();
        super.onPageFinished(view, url);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Never changed below, so every URL returns true and the WebView loads no navigation
        // itself; only the two schemes handled here have any effect.
        boolean handled = true;

        Uri uri = Uri.parse(url);


        if (isWalletUri(uri) == true)
        {
            try
            {
                McomMembershipAddActivity.getUiHandler(this.activity).removeMessages(104);
                McomMembershipAddActivity.setTicketId(this.activity, uri.getQueryParameter("ticketId"));
                LogUtil2.debug("McomMembershipAddActivity", new StringBuilder("-- ticketId : ").append(McomMembershipAddActivity.getTicketId(this.activity)).toString());

                // The pending flag makes bindListeners run once, even if the page sends several
                // wallet URLs; later ones only replace the ticketId.
                if (!McomMembershipAddActivity.isPending(this.activity))
                {
                    McomMembershipAddActivity.setPending(this.activity, true);
                    McomMembershipAddActivity.bindListeners(this.activity);
                }
            }
            catch (Exception e)
            {
            }
        }else {

            Uri commandUri = Uri.parse(url);

            if ((commandUri != null) && (commandUri.getScheme().equalsIgnoreCase("swallet")))
            {
                if (commandUri.getHost().equals("startProgressDialog"))
                    startProgress();
                else if (commandUri.getHost().equals("stopProgressDialog"))
                    stopProgress();
                else if (commandUri.getHost().equals("closeActivity"))
                    onCloseActivity(commandUri.getQueryParameter("success"));
                else if (commandUri.getHost().equals("popUp"))
                    showPopUp(commandUri.getQueryParameter("title"), commandUri.getQueryParameter("text"), commandUri.getQueryParameter("close"));
                else if (commandUri.getHost().equals("onLoadPageFinished"))
                    onPageLoaded(NumberParser.parseIntOrZero(commandUri.getQueryParameter("type")));
            }

        }

        return handled;
    }

    public void onLoadResource(WebView view, String url)
    {
        super.onLoadResource(view, url);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Any load error triggers the activity's pin registration check before the default
        // handling.
        McomMembershipAddActivity.checkPinRegistration(this.activity);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        McomMembershipAddActivity.checkPinRegistration(this.activity);
        // Cancelling refuses to load past the certificate error, after the same pin registration
        // check.
        handler.cancel();
    }

    @JavascriptInterface
    public void startProgress()
    {
        // Sends message 103 with Boolean true (stopProgress sends false), then queues message 104
        // for 30000 ms, which fires only if nothing removes it first.
        Message message = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(103);
        message.obj = Boolean.valueOf(true);
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(message);
        McomMembershipAddActivity.getUiHandler(this.activity).sendEmptyMessageDelayed(104, 30000L);
    }

    @JavascriptInterface
    public void stopProgress()
    {
        McomMembershipAddActivity.getUiHandler(this.activity).removeMessages(104);
        Message message = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(103);
        message.obj = Boolean.valueOf(false);
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(message);
    }

    @JavascriptInterface
    public void onCloseActivity(String success)
    {
        Message message = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(100);
        // The success text goes through unchanged and is null when the query parameter is missing.
        message.obj = success;
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(message);
    }

    @JavascriptInterface
    public void showPopUp(String title, String text, String close)
    {
        McomMembershipAddActivity.getUiHandler(this.activity).removeMessages(104);

        // Null, empty or the literal text null in any case count as missing; for example title
        // "NULL" shows resource string 2131296579. Missing text gets its resource string with "
        // (APP3N1001)" added.
        String shownTitle = ((title == null) || (title.isEmpty()) || ("null".equalsIgnoreCase(title)))
                ? this.activity.getString(2131296579) : title;
        String shownText = ((text == null) || (text.isEmpty()) || ("null".equalsIgnoreCase(text)))
                ? this.activity.getString(2131296583) + " (APP3N1001)" : text;

        Message message = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(101);
        message.obj = new Pair<>(shownTitle, shownText);
        // 1 only for close equal to Y or y; null or any other value gives 0.
        message.arg1 = "Y".equalsIgnoreCase(close) ? 1 : 0;
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(message);
    }

    @JavascriptInterface
    public void onPageLoaded(int type)
    {
        McomMembershipAddActivity.setSourceMode(this.activity, type);
    }
}
