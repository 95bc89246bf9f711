/*
 * Handles a choice in the download coupon option dialog. Picking the stored option only closes it.
 * Otherwise the index is recorded on the activity and a category request goes out. The activity's
 * selected option is then saved to WalletProperties as the add-coupon sort, and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;

public class TabSelectListener implements DialogInterface.OnClickListener {
    final DownloadCouponTabListActivity activity;

    public TabSelectListener(DownloadCouponTabListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Comparing with the stored option means a choice that is already current sends no
        // request.
        if (DownloadCouponTabListActivity.getStoredOption(activity) == which) {
            dialog.dismiss();
        } else {
            // Index 0 requests category 5, 1 requests 4, and any other index requests 2.
            // setSortIndex runs first, so both the request and getSelectedOption, whose result is saved,
            // run after the index changes.
            if (which == 0) {
                DownloadCouponTabListActivity.setSelectedOption(activity, which);
                activity.requestByCategory(5);

                WalletProperties.getInstance().setAddCouponSort(activity
                        .getApplicationContext(), DownloadCouponTabListActivity.getSelectedOption(activity));
            } else if (which == 1) {
                DownloadCouponTabListActivity.setSelectedOption(activity, which);
                activity.requestByCategory(4);
                WalletProperties.getInstance().setAddCouponSort(activity
                        .getApplicationContext(), DownloadCouponTabListActivity.getSelectedOption(activity));
            } else {
                // For example, which 3 lands here and requests category 2, just as index 2 does.
                DownloadCouponTabListActivity.setSelectedOption(activity, which);
                activity.requestByCategory(2);

                WalletProperties.getInstance().setAddCouponSort(activity
                        .getApplicationContext(), DownloadCouponTabListActivity.getSelectedOption(activity));
            }
            // Closes the dialog on every branch that changed the option, after the request has
            // started.
            dialog.dismiss();
        }
    }
}
