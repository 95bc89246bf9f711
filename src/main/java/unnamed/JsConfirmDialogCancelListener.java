/*
 * Negative-button handler for the plain AlertDialog used when the dialog creator yields no
 * fragment: the confirm resolves as cancelled, so the page's confirm() returns false, then the
 * dialog closes and StampView's stored result is cleared.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmDialogCancelListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
        dialog.dismiss();
        StampView.setJsResult(this.owner.stampView, null);
    }
}
