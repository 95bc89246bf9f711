/*
 * No-button handler for the AlertDialog built when no dialog creator is registered: cancels the
 * JsResult so the page's confirm() returns false, dismisses the dialog and clears StampView's
 * stored result.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsConfirmNegativeClickListener implements DialogInterface.OnClickListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmNegativeClickListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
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
