/*
 * Handles the OK button of a page confirm dialog: dismisses it and confirms the JsResult, so the
 * script's confirm() returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener
        implements DialogInterface.OnClickListener
{
    final AlertWebChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(AlertWebChromeClient owner, JsResult result)
    {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.result.confirm();
    }
}
