/*
 * Cancel handler for the JavaScript confirm dialog: closes it and cancels the stored JsResult, so
 * the page's confirm() call returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class PaypalJsConfirmCancelListener implements DialogInterface.OnClickListener {
    final PaypalChromeClient client;
    final JsResult result;

    PaypalJsConfirmCancelListener(PaypalChromeClient client, JsResult jsResult) {
        this.client = client;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.cancel();
    }
}
