package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK handler for a JavaScript alert: dismisses the dialog, then confirm() releases the page
 * waiting on the alert.
 */
class JsAlertOkListener
        implements DialogInterface.OnClickListener
{
    final AlertWebChromeClient owner;
    final JsResult result;

    JsAlertOkListener(AlertWebChromeClient paramAlertWebChromeClient, JsResult paramJsResult)
    {
        this.owner = paramAlertWebChromeClient;
        this.result = paramJsResult;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
        this.result.confirm();
    }
}
