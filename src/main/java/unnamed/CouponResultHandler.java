/*
 * Receives page results for DownloadCouponTabListActivity. Each message first clears the loading
 * flag and the footer spinner, so paging can resume. Code 17 merges the result through
 * handleResult. It then refreshes the list when there are no items, or pushes the item list into
 * the adapter. Any other code shows the API error and refreshes the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;

public class CouponResultHandler extends Handler {

    final DownloadCouponTabListActivity activity;

    public CouponResultHandler(DownloadCouponTabListActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A finishing activity ignores the result, and its loading flag is left as it was.
        if (activity.isFinishing()) {
            return;
        }
        DownloadCouponTabListActivity.setLoadingInProgress(activity, false);
        DownloadCouponTabListActivity.showFooterProgress(activity, false);
        DownloadCouponTabListActivity.finishLoading(activity);

        ApiResult result = (ApiResult) msg.obj;
        switch (msg.what) {
            case 17:
                DownloadCouponTabListActivity.handleResult(activity, result);
                // Zero items after merging takes the same refreshCouponList path as an error.
                if (DownloadCouponTabListActivity.getItemCount(activity) == 0) {
                    DownloadCouponTabListActivity.refreshCouponList(activity);
                } else {
                    if (DownloadCouponTabListActivity.getCouponAdapter(activity) != null) {
                        // The adapter gets the activity's current item list and is then notified
                        // so the new rows draw.
                        DownloadCouponTabListActivity.getCouponAdapter(activity).setItems(
                                DownloadCouponTabListActivity.getCouponItems(activity));
                        DownloadCouponTabListActivity.getCouponAdapter(activity).notifyDataSetChanged();
                    }
                }
                break;
            default:
                activity.showApiError(result, false);
                DownloadCouponTabListActivity.refreshCouponList(activity);
                break;
        }
    }
}
