/*
 * Cancel handler passed in the config to the dialog creator's fragment: the confirm resolves as
 * cancelled, the dialog is dismissed and the JsResult stored on StampView is cleared.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsConfirmFragmentCancelListener implements DialogInterface.OnCancelListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmFragmentCancelListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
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
