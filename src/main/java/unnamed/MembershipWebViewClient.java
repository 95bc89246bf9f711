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

/**
 * Routes navigation: wallet links carry a ticket, swallet links are commands from the page, and
 * nothing is loaded by the WebView from here.
 */
public class MembershipWebViewClient extends WebViewClient
{
    final McomMembershipAddActivity activity;

    private MembershipWebViewClient(McomMembershipAddActivity paramMcomMembershipAddActivity)
    {
        this.activity = paramMcomMembershipAddActivity;
    }

    public MembershipWebViewClient(McomMembershipAddActivity paramMcomMembershipAddActivity, MembershipAddAccessMarker marker)
    {
        this(paramMcomMembershipAddActivity);
    }

    /**
     * True only for scheme "wallet" with exactly this host, both case-sensitive; null gives false.
     */
    private boolean isWalletUri(Uri paramUri)
    {
        boolean bool = false;

        if (paramUri != null)
        {
            String str = paramUri.getScheme();

            if ((str.equals("wallet")) && (paramUri.getHost().equals("com.sec.android.wallet")))
                bool = true;
        }

        return bool;
    }

    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
        this.activity.dismissProgress();
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public void onPageFinished(WebView paramWebView, String paramString)
    {
        // The wait dialog goes away on every finished page.
        this.activity.hideLoadingDialog();
        super.onPageFinished(paramWebView, paramString);
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
        // Always true, so the WebView never loads the URL itself; only the two schemes below cause
        // any action.
        boolean handled = true;

        Uri urlParam = Uri.parse(paramString);


        if (isWalletUri(urlParam) == true)
        {
            try
            {
                // A ticket arriving cancels the pending message 104 posted by startProgress.
                McomMembershipAddActivity.getUiHandler(this.activity).removeMessages(104);
                McomMembershipAddActivity.setTicketId(this.activity, urlParam.getQueryParameter("ticketId"));
                LogUtil2.debug("McomMembershipAddActivity", new StringBuilder("-- ticketId : ").append(McomMembershipAddActivity.getTicketId(this.activity)).toString());

                // ticketId is updated on every wallet link, but requestWithTicket runs only while
                // no ticket request is marked as made.
                if (!McomMembershipAddActivity.isPending(this.activity))
                {
                    McomMembershipAddActivity.setPending(this.activity, true);
                    McomMembershipAddActivity.bindListeners(this.activity);
                }
            }
            catch (Exception localException)
            {
            }
        }else {

            Uri localUri = Uri.parse(paramString);

            // Scheme is compared ignoring case, hosts must match exactly, and unknown hosts do
            // nothing.
            if ((localUri != null) && (localUri.getScheme().equalsIgnoreCase("swallet")))
            {
                if (localUri.getHost().equals("startProgressDialog"))
                    startProgress();
                else if (localUri.getHost().equals("stopProgressDialog"))
                    stopProgress();
                else if (localUri.getHost().equals("closeActivity"))
                    onCloseActivity(localUri.getQueryParameter("success"));
                else if (localUri.getHost().equals("popUp"))
                    showPopUp(localUri.getQueryParameter("title"), localUri.getQueryParameter("text"), localUri.getQueryParameter("close"));
                else if (localUri.getHost().equals("onLoadPageFinished"))
                    onPageLoaded(NumberParser.parseIntOrZero(localUri.getQueryParameter("type")));
            }

        }

        return handled;
    }

    public void onLoadResource(WebView paramWebView, String paramString)
    {
        super.onLoadResource(paramWebView, paramString);
    }

    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
        McomMembershipAddActivity.checkPinRegistration(this.activity);
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }

    /**
     * The load is cancelled on any certificate error and reported like other load errors.
     */
    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
        McomMembershipAddActivity.checkPinRegistration(this.activity);
        paramSslErrorHandler.cancel();
    }

    /**
     * Callable from page script as well as from URL commands, so each method only posts messages
     * to the activity's handler.
     */
    @JavascriptInterface
    public void startProgress()
    {
        Message localMessage = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(103);
        localMessage.obj = Boolean.valueOf(true);
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(localMessage);
        // Message 104 fires after 30000 ms (30 s) unless stopProgress, showPopUp or a wallet link
        // removes it first.
        McomMembershipAddActivity.getUiHandler(this.activity).sendEmptyMessageDelayed(104, 30000L);
    }

    @JavascriptInterface
    public void stopProgress()
    {
        // Removing 104 before posting keeps the timeout from firing after the page has stopped the
        // progress.
        McomMembershipAddActivity.getUiHandler(this.activity).removeMessages(104);
        Message localMessage = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(103);
        localMessage.obj = Boolean.valueOf(false);
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(localMessage);
    }

    @JavascriptInterface
    public void onCloseActivity(String paramString)
    {
        // The success string is passed through as obj unchanged, null included.
        Message localMessage = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(100);
        localMessage.obj = paramString;
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(localMessage);
    }

    @JavascriptInterface
    public void showPopUp(String paramString1, String paramString2, String paramString3)
    {
        McomMembershipAddActivity.getUiHandler(this.activity).removeMessages(104);

        // Title and text fall back to string resources when null, empty or the literal "null" in
        // any case; the text fallback gets " (APP3N1001)" appended.
        String str1 = ((paramString1 == null) || (paramString1.isEmpty()) || ("null".equalsIgnoreCase(paramString1)))
                ? this.activity.getString(2131296579) : paramString1;
        String str2 = ((paramString2 == null) || (paramString2.isEmpty()) || ("null".equalsIgnoreCase(paramString2)))
                ? this.activity.getString(2131296583) + " (APP3N1001)" : paramString2;

        Message localMessage = McomMembershipAddActivity.getUiHandler(this.activity).obtainMessage(101);
        localMessage.obj = new Pair<>(str1, str2);
        // arg1 is 1 only when close equals "Y" in any case; null or any other value gives 0.
        localMessage.arg1 = "Y".equalsIgnoreCase(paramString3) ? 1 : 0;
        McomMembershipAddActivity.getUiHandler(this.activity).sendMessage(localMessage);
    }

    @JavascriptInterface
    public void onPageLoaded(int paramInt)
    {
        McomMembershipAddActivity.setSourceMode(this.activity, paramInt);
    }
}
