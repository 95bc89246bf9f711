/*
 * Cancel handler for the plain AlertDialog shown when the dialog creator returns no fragment; it
 * cancels the confirm's JsResult and clears the JsResult stored on StampView.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsConfirmCancelListener7 implements DialogInterface.OnCancelListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmCancelListener7(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
        StampView.setJsResult(this.owner.stampView, null);
    }
}
