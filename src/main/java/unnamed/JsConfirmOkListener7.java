/*
 * OK button for a JavaScript confirm dialog: it closes the dialog and confirms the JsResult, so
 * the page's confirm call returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener7 implements DialogInterface.OnClickListener {
    final JsResult result;

    JsConfirmOkListener7(CertifyWebChromeClient certifyWebChromeClient, JsResult jsResult) {
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.confirm();
    }
}
