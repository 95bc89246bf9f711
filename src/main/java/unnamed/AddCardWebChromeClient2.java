/*
 * Replaces the WebView's JavaScript alert and confirm boxes with non-cancelable custom dialogs
 * shown over the activity. Each button gets a listener holding the page's JsResult, so the script
 * waits until a button confirms or cancels it. If building or showing the dialog throws, the
 * result is cancelled at once so the page does not stay blocked.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

public class AddCardWebChromeClient2 extends WebChromeClient
{

    final AddCardPaymentMobileActivity activity;

    public AddCardWebChromeClient2(AddCardPaymentMobileActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The page's message is shown; the origin URL is not.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- call Javascript alert..");
        try
        {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitle(activity.getString(2131296518));
            dialog.setMessage2(message);
            dialog.setPositiveButton(2131296368, new JsAlertClickListener(this, result));
            // Because the dialog is not cancelable, back presses and outside touches cannot close
            // it without settling the JsResult.
            dialog.setCancelable(false);
            dialog.show(activity.getFragmentManager(), null);
            // Returning true tells the WebView this client handles the alert, so it shows no
            // default box of its own.
            return true;
        }
        catch(Exception exception) { result.cancel(); }
        // Also returns true after a failure, because the result has already been cancelled in the
        // catch.
        return true;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- call Javascript confirm..");
        try
        {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitle(activity.getString(2131296261));
            dialog.setMessage2(message);
            dialog.setPositiveButton(2131296368, new JsConfirmOkListener4(this, result));
            // The negative button cancels the result, which the page sees as confirm() returning
            // false.
            dialog.setNegativeButton(2131296469, new JsConfirmCancelListener3(this, result));
            dialog.setCancelable(false);
            dialog.show(activity.getFragmentManager(), null);
            return true;
        }
        catch(Exception exception) { result.cancel(); }
        return true;
    }
}
