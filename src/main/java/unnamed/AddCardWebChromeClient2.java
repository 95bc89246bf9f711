package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

/**
 * Replaces page alert and confirm dialogs with the app's own dialogs; each JsResult is settled
 * only by a button.
 */
public class AddCardWebChromeClient2 extends WebChromeClient
{

    final AddCardPaymentMobileActivity activity;

    public AddCardWebChromeClient2(AddCardPaymentMobileActivity addcardpaymentmobileactivity)
    {
        activity = addcardpaymentmobileactivity;
    }

    /**
     * The page's message (s1) is shown; the origin URL (s) is not.
     */
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
    {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- call Javascript alert..");
        try
        {
            CustomDialogFragment customdialogfragment = CustomDialogFragment.newInstance(1);
            customdialogfragment.setTitle(activity.getString(2131296518));
            customdialogfragment.setMessage2(s1);
            customdialogfragment.setPositiveButton(2131296368, new JsAlertClickListener(this, jsresult));
            // Not cancelable, so back cannot close the dialog and leave the page's JsResult
            // unanswered.
            customdialogfragment.setCancelable(false);
            customdialogfragment.show(activity.getFragmentManager(), null);
            // Returning true tells WebView that this client handles the dialog.
            return true;
        }
        catch(Exception exception) { jsresult.cancel(); }
        return true;
    }

    /**
     * Positive confirms and negative cancels the page's JsResult.
     */
    public boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult)
    {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- call Javascript confirm..");
        try
        {
            CustomDialogFragment customdialogfragment = CustomDialogFragment.newInstance(1);
            customdialogfragment.setTitle(activity.getString(2131296261));
            customdialogfragment.setMessage2(s1);
            customdialogfragment.setPositiveButton(2131296368, new JsConfirmOkListener4(this, jsresult));
            customdialogfragment.setNegativeButton(2131296469, new JsConfirmCancelListener3(this, jsresult));
            customdialogfragment.setCancelable(false);
            customdialogfragment.show(activity.getFragmentManager(), null);
            return true;
        }
        catch(Exception exception) { jsresult.cancel(); }
        return true;
    }
}
