/*
 * Public click listener that holds a StampListView. Whatever button index arrives, onClick only
 * dismisses the dialog and does not read the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampListView;

public class StampListClickListener implements DialogInterface.OnClickListener {

    final StampListView view;

    public StampListClickListener(final StampListView view) {
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
