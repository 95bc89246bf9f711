/*
 * Handles picking a sort or provider option in the companion list dialog. Picking a new option
 * resets paging to the first page and drops the adapter. It then reloads the list with a request
 * code chosen by index and saves the choice through WalletProperties.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;

public class ProviderSelectListener implements DialogInterface.OnClickListener {
    final ManageCompanionAppListActivity activity;

    public ProviderSelectListener(ManageCompanionAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedIndex) {
        // Picking the current option again just closes the dialog, with no reload and no save.
        if (ManageCompanionAppListActivity.getSelectedIndex(this.activity) == selectedIndex) {
            dialog.dismiss();
        } else {
            ManageCompanionAppListActivity.setSelectedIndex(this.activity, selectedIndex);
            // Offset 0 and limit 19 start the first page. The scroll listener then moves them to
            // 20 and 39 for the next page.
            ManageCompanionAppListActivity.setRequestOffset(this.activity, 0);
            ManageCompanionAppListActivity.setRequestLimit(this.activity, 19);
            // Dropping the adapter makes the first page build a new one and not append to the old
            // rows.
            ManageCompanionAppListActivity.setAdapter(this.activity, (CompanionAppAdapter) null);
            if (selectedIndex == 0) {
                // Index 0 maps to request code 5 and index 1 to code 4. Every other index maps to
                // code 2. The true argument marks this as a fresh load.
                ManageCompanionAppListActivity.loadCompanionList(this.activity, 5, true);
            } else if (selectedIndex == 1) {
                ManageCompanionAppListActivity.loadCompanionList(this.activity, 4, true);
            } else {
                ManageCompanionAppListActivity.loadCompanionList(this.activity, 2, true);
            }

            // The value saved is the newly selected index, set a few lines above.
            WalletProperties.getInstance().setAddTicketSort(this.activity.getApplicationContext(), ManageCompanionAppListActivity.getSelectedIndex(this.activity));
            dialog.dismiss();
        }
    }
}
