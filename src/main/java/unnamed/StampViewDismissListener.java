/*
 * Drops each dismissed dialog from the dialogs collection of the StampView passed in at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampView;

public class StampViewDismissListener implements DialogInterface.OnDismissListener {
    final StampView stampView;

    public StampViewDismissListener(StampView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.stampView.dialogs.remove(dialog);
    }
}
