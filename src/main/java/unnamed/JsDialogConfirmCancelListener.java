/*
 * Cancel handler for the JavaScript confirm dialog: it closes the dialog and cancels the JsResult,
 * so the page's confirm() call returns false and its script resumes.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsDialogConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsDialogChromeClient chromeClient;
    final JsResult result;

    JsDialogConfirmCancelListener(JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.result.cancel();
    }
}
