/*
 * OK handler for the page's JavaScript alert: it closes the dialog and confirms the pending
 * JsResult, which lets the waiting script continue.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener2 implements DialogInterface.OnClickListener {
    final JsDialogChromeClient chromeClient;
    final JsResult result;

    JsAlertOkListener2(JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        result.confirm();
    }
}
