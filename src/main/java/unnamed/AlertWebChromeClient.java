/*
 * Shows a page's JavaScript alert and confirm prompts as app dialogs on the activity, handing each
 * JsResult to a button listener that settles it when tapped. Both handlers return true, so the
 * WebView never shows its own prompt. If building or showing the dialog throws, the result is
 * cancelled at once so the script does not keep waiting.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class AlertWebChromeClient extends WebChromeClient
{
    final McomMembershipAddActivity activity;

    private AlertWebChromeClient(McomMembershipAddActivity activity)
    {
        this.activity = activity;
    }

    public AlertWebChromeClient(McomMembershipAddActivity activity, MembershipAddAccessMarker marker)
    {
        this(activity);
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        try
        {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            // Not cancelable, so the only way to close it is a button, and that button is what
            // confirms or cancels the JsResult.
            dialog.setCancelable(false);
            dialog.setMessage2(message);
            dialog.setPositiveButton(2131296368, new JsAlertOkListener(this, result));
            dialog.show(this.activity.getFragmentManager(), null);
        }
        catch (Exception e)
        {
            result.cancel();
        }

        return true;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        try
        {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setCancelable(false);
            dialog.setMessage2(message);
            dialog.setPositiveButton(2131296368, new JsConfirmOkListener(this, result));
            dialog.setNegativeButton("Cancel", new JsConfirmCancelListener(this, result));
            dialog.show(this.activity.getFragmentManager(), null);
        }
        catch (Exception e)
        {
            result.cancel();
        }

        return true;
    }
}
