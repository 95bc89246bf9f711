/*
 * OK handler for the JavaScript confirm dialog: closes it and confirms the stored JsResult, so the
 * page's confirm() call returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class PaypalJsConfirmOkListener implements DialogInterface.OnClickListener {
    final PaypalChromeClient client;
    final JsResult result;

    PaypalJsConfirmOkListener(PaypalChromeClient client, JsResult jsResult) {
        this.client = client;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.confirm();
    }
}
