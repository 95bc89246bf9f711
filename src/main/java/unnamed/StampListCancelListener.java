/*
 * Public cancel listener that holds a StampListView. onCancel only dismisses the cancelled dialog
 * and does not read the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampListView;

public class StampListCancelListener implements DialogInterface.OnCancelListener {

    final StampListView view;

    public StampListCancelListener(final StampListView view) {
        this.view = view;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
