/*
 * Broadcast receiver that marks a clipped coupon in the download screen's list. On the
 * coupon-clipped action it finds the first item whose id matches the extra's id ignoring case,
 * makes it visible and hands the list to the adapter. A missing id or list returns without change;
 * other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

public class DownloadCouponReceiver extends BroadcastReceiver {

	final DownloadCPGcouponActivity activity;

	public DownloadCouponReceiver(DownloadCPGcouponActivity couponActivity){
		super();
		activity=couponActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {

			if (intent.getAction().equalsIgnoreCase(
					"intent_action_coupon_clipped")) {

				String couponId = intent
						.getStringExtra("extra_pg_coupon_id");
				if (couponId == null)
					return;

				if (DownloadCPGcouponActivity.getCouponList(activity) == null)
					return;
				// Each list item is compared against the clipped id, ignoring case.
				for (int i = 0; i < DownloadCPGcouponActivity.getCouponList(activity).size(); i++) {
					DownloadItem item = (DownloadItem) DownloadCPGcouponActivity.getCouponList(activity).get(i);

					if (item.getCouponId().equalsIgnoreCase(couponId)) {
						item.setVisible(true);
						// Removing and re-adding at the same index keeps its position while the adapter gets
						// the updated list.
						DownloadCPGcouponActivity.getCouponList(activity).remove(i);
						DownloadCPGcouponActivity.getCouponList(activity).add(i, item);
						DownloadCPGcouponActivity.getCouponAdapter(activity)
								.setItems(DownloadCPGcouponActivity.getCouponList(activity));
						DownloadCPGcouponActivity.getCouponAdapter(activity).notifyDataSetChanged();
						// Stopping at the first match leaves any later item with the same id
						// unchanged.
						break;
					}
				}
			}
		}
	}
}
