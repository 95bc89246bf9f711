package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel handler for a JavaScript confirm: cancel() makes the page's confirm call return false
 * after dismissing.
 */
class JsConfirmCancelListener
        implements DialogInterface.OnClickListener
{
    final AlertWebChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(AlertWebChromeClient paramAlertWebChromeClient, JsResult paramJsResult)
    {
        this.owner = paramAlertWebChromeClient;
        this.result = paramJsResult;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
        this.result.cancel();
    }
}
