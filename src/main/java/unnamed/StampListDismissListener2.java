/*
 * When a dialog tied to a StampListCallback is dismissed, removes it from the dialog collection
 * that StampListView.getDialogs returns for the callback's view.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampListView;

class StampListDismissListener2 implements DialogInterface.OnDismissListener {
    final StampListCallback owner;

    StampListDismissListener2(StampListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StampListView.getDialogs(this.owner.view).remove(dialog);
    }
}
