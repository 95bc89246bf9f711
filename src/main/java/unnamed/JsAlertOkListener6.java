/*
 * OK button for a JavaScript alert dialog: it closes the dialog and confirms the JsResult, which
 * lets the page's blocked alert call return.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener6 implements DialogInterface.OnClickListener {
    final JsResult result;

    JsAlertOkListener6(CertifyWebChromeClient certifyWebChromeClient, JsResult jsResult) {
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.confirm();
    }
}
