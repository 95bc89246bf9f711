/*
 * When a dialog closes, this removes it from the collection that the static
 * StampListView.getDialogs returns for the held view.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampListView;

public class StampListDismissListener implements DialogInterface.OnDismissListener {

    final StampListView view;

    public StampListDismissListener(final StampListView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        StampListView.getDialogs(view).remove(dialog);
    }
}
