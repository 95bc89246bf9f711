/*
 * Cancel handler for the AlertDialog built when no dialog creator is registered: a cancelled
 * dialog resolves the confirm as cancelled and clears the JsResult stored on StampView.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsConfirmFallbackCancelListener implements DialogInterface.OnCancelListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmFallbackCancelListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
        StampView.setJsResult(this.owner.stampView, null);
    }
}
