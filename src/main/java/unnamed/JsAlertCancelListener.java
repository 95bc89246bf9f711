/*
 * Answers a JavaScript alert as cancelled when its dialog is cancelled, then dismisses the dialog
 * and clears the JsResult stored on the owning StampView.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsAlertCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Only the owner's stampView is read, to reach the stored JsResult.
     */
    final StampWebChromeClient owner;
    private final JsResult result;

    JsAlertCancelListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
        dialog.dismiss();
        StampView.setJsResult(this.owner.stampView, null);
    }
}
