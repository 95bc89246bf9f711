/*
 * Positive-button handler for a confirmation dialog: it records that the disclaimer was accepted,
 * turns on the payment pager placeholder, and moves navigation to the payment item when either
 * selection flag is set.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ManageActivity activity;
    final boolean allSelected;
    final boolean singleSelected;
    final AppInfo item;

    public ConfirmDialogListener(ManageActivity activityRef, boolean allSelected, boolean singleSelected, AppInfo item) {
        this.activity = activityRef;
        this.allSelected = allSelected;
        this.singleSelected = singleSelected;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both of these steps run before the branch, so they happen whatever the flags hold.
        WalletProperties.getInstance().setEseDisclaimer(activity, true);
        HomePaymentPagerAdapter.setShowPlaceholder(true);

        // allSelected is checked first, but either flag being true leads to the same navigation
        // call.
        if (allSelected == true) {
            ManageActivity.getNavigationHelper(activity).selectPaymentItem();

        } else if (singleSelected == true) {
            ManageActivity.getNavigationHelper(activity).selectPaymentItem();

        } else {
            if (item != null) {
            }
        }
    }
}
