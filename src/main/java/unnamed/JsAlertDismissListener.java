/*
 * On any dismissal of the alert dialog, cancels its JsResult and removes the dialog from the
 * owning StampView's dialogs collection.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertDismissListener implements DialogInterface.OnDismissListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsAlertDismissListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.result.cancel();
        this.owner.stampView.dialogs.remove(dialog);
    }
}
