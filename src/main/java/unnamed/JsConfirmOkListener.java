package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK handler for a JavaScript confirm: confirm() makes the page's confirm call return true after
 * the dialog closes.
 */
class JsConfirmOkListener
        implements DialogInterface.OnClickListener
{
    final AlertWebChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(AlertWebChromeClient paramAlertWebChromeClient, JsResult paramJsResult)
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
