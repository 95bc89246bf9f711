/*
 * Handles the Cancel button of a page confirm dialog: dismisses it and cancels the JsResult, so
 * the script's confirm() returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener
        implements DialogInterface.OnClickListener
{
    final AlertWebChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(AlertWebChromeClient owner, JsResult result)
    {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.result.cancel();
    }
}
