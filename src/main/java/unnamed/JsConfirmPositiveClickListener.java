/*
 * Yes-button handler for the AlertDialog built when no dialog creator is registered: confirms the
 * JsResult so the page's confirm() returns true, dismisses the dialog and clears StampView's
 * stored result.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsConfirmPositiveClickListener implements DialogInterface.OnClickListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmPositiveClickListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
        dialog.dismiss();
        StampView.setJsResult(this.owner.stampView, null);
    }
}
