/*
 * Handles the OK button of a page alert dialog: dismisses it, then confirms the JsResult so the
 * blocked script resumes.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener
        implements DialogInterface.OnClickListener
{
    final AlertWebChromeClient owner;
    final JsResult result;

    JsAlertOkListener(AlertWebChromeClient owner, JsResult result)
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
