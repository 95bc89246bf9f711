/*
 * OK handler for the page's JavaScript confirm dialog: it closes the dialog and confirms the
 * JsResult, so the script's confirm() call returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener2 implements DialogInterface.OnClickListener {
    final JsDialogChromeClient chromeClient;
    final JsResult result;

    JsConfirmOkListener2(JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.result.confirm();
    }
}
