/*
 * Button listener for a DownloadCouponTabListActivity dialog; any click just dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;

public class DismissListener implements DialogInterface.OnClickListener {
    final DownloadCouponTabListActivity activity;

    public DismissListener(DownloadCouponTabListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
