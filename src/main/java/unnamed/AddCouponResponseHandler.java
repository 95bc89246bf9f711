/*
 * Applies coupon-list API results to AddManufactureCouponActivity, but only while it is not
 * finishing. ApiResult code 0 hides the loading dialog and records the response time. Code 1
 * clears the list's loading view and marks load-more finished. In both cases tag "0" passes the
 * result to handleCouponResponse with that same code, and any other tag shows an API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

public class AddCouponResponseHandler extends Handler {
	final AddManufactureCouponActivity activity;

	public AddCouponResponseHandler(AddManufactureCouponActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(!activity.isFinishing())
		{
			ApiResult apiResult = null;
			try {
				// A wrong obj type is swallowed, leaving apiResult null so the message is dropped.
				apiResult = (ApiResult)msg.obj;
			} catch(Exception ignored) {
			}
			if (apiResult != null) {
				String tag = apiResult.getTag();
				switch (apiResult.getCode()) {
					case 0: {
						activity.hideLoadingDialog();
						activity.lastResponseTime = System.currentTimeMillis();
						if (!tag.equalsIgnoreCase("0")) {
							AddManufactureCouponActivity.setRequestSucceeded(activity, false);
							activity.showApiError(apiResult, false);
						} else {
							// lastSyncTime is updated only on success, unlike lastResponseTime,
							// which code 0 also sets on failure.
							activity.lastSyncTime = System.currentTimeMillis();
							AddManufactureCouponActivity.handleCouponResponse(activity, apiResult, 0);
						}
						break;
					}
					case 1: {
						AddManufactureCouponActivity.getCouponListView(activity).setLoadingView(false);
						AddManufactureCouponActivity.setLoadMoreFinished(activity, true);
						if (!tag.equalsIgnoreCase("0")) {
							activity.showApiError(apiResult, false);
						} else {
							AddManufactureCouponActivity.handleCouponResponse(activity, apiResult, 1);
						}
						break;
					}
				}
			}
		}
	}

}
