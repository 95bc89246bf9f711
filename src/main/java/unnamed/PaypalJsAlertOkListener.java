/*
 * OK handler for the JavaScript alert dialog: closes the dialog and confirms the stored JsResult,
 * letting the page's script continue past alert().
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class PaypalJsAlertOkListener implements DialogInterface.OnClickListener {
    final PaypalChromeClient client;
    final JsResult result;

    PaypalJsAlertOkListener(PaypalChromeClient client, JsResult jsResult) {
        this.client = client;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.confirm();
    }
}
