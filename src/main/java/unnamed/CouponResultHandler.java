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

    /**
     * A finishing activity ignores the result, and its loading flags are left set.
     */
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        // Flags and progress are cleared before either branch, so success and error both end
        // loading. This also lets paging request again.
        DownloadCouponTabListActivity.setLoadingInProgress(activity, false);
        DownloadCouponTabListActivity.setLoadingMore(activity, false);
        DownloadCouponTabListActivity.dismissProgress(activity);

        ApiResult result = (ApiResult) msg.obj;
        switch (msg.what) {
            // Message 17 is the success result. It is applied first; the empty view shows when no
            // items remain, otherwise the adapter gets the new list.
            case 17:
                DownloadCouponTabListActivity.applyResult(activity, result);
                if (DownloadCouponTabListActivity.getItemCount(activity) == 0) {
                    DownloadCouponTabListActivity.updateEmptyView(activity);
                } else {
                    if (DownloadCouponTabListActivity.getCouponAdapter(activity) != null) {
                        DownloadCouponTabListActivity.getCouponAdapter(activity).setItems(
                                DownloadCouponTabListActivity.getCouponItems(activity));
                        DownloadCouponTabListActivity.getCouponAdapter(activity).notifyDataSetChanged();
                    }
                }
                break;
            default:
                // Every other message shows the API error without closing and switches to the
                // empty view.
                activity.showApiError(result, false);
                DownloadCouponTabListActivity.updateEmptyView(activity);
                break;
        }
    }
}
