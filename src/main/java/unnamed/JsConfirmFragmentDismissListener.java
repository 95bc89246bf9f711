/*
 * Dismiss handler passed in the config to the dialog creator's fragment: on any dismissal it
 * cancels the confirm's JsResult and removes the dialog from StampView's dialogs collection.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmFragmentDismissListener implements DialogInterface.OnDismissListener {
    final StampWebChromeClient owner;
    private final JsResult result;

    JsConfirmFragmentDismissListener(StampWebChromeClient stampWebChromeClient, JsResult jsResult) {
        this.owner = stampWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.result.cancel();
        this.owner.stampView.dialogs.remove(dialog);
    }
}
