/*
 * Cancel button for a JavaScript confirm dialog: it closes the dialog and cancels the JsResult, so
 * the page's confirm call returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener6 implements DialogInterface.OnClickListener {
    final JsResult result;

    JsConfirmCancelListener6(CertifyWebChromeClient certifyWebChromeClient, JsResult jsResult) {
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.cancel();
    }
}
