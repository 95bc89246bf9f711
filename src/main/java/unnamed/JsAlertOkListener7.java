/*
 * Handles the alert's positive button by confirming the JsResult, then dismisses the dialog and
 * clears the JsResult stored on the owning StampView.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.nortadex.echossSdkViewLib.StampView;

class JsAlertOkListener7 implements DialogInterface.OnClickListener {
    /**
     * Only the owner's stampView is read, to reach the stored JsResult.
     */
    final StampWebChromeClient owner;
    private final JsResult result;

    JsAlertOkListener7(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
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
