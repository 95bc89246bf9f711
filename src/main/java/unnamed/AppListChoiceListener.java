/*
 * Handles a tap in the list of disabled stores by closing the list and showing the settings dialog
 * for the chosen store.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

final class AppListChoiceListener implements DialogInterface.OnClickListener {
    final Context context;
    final ArrayList items;

    AppListChoiceListener(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CustomDialogFragment updateDialog = CustomDialogFragment.newInstance(1);
        // The settings dialog cannot be dismissed with back or an outside touch, so one of its
        // buttons must be used.
        updateDialog.setCancelable(false);
        // which is the tapped row, and it indexes the same list the adapter displays.
        MarketUpdater.showUpdateDialog(context, (ItemInfo)items.get(which), updateDialog);
    }
}
