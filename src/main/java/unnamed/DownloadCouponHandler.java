/*
 * Handles API results for the coupon download screen, ignoring them once the activity is
 * finishing. Result codes 0 and 1 pass coupon responses to the activity when the tag is "0" and
 * show an error otherwise; code 1 also clears the list's loading view. Code 5 reads a retailer id,
 * then creates or restarts the coupon list request and loads it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCouponHandler extends Handler {

	final DownloadCPGcouponActivity activity;

	public DownloadCouponHandler(DownloadCPGcouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		if(activity.isFinishing()){
			return;
		}
		ApiResult response = null;

		try{

			response = (ApiResult) msg.obj;
		}catch(Exception e){

		}

		String isSupported = response.getTag();
		int respcode = response.getCode();

		if (respcode == 0) {

			// Any tag other than "0", compared ignoring case, shows the API error and clears the
			// busy flag instead of handling coupons.
			if (!isSupported.equalsIgnoreCase("0")) {
				activity.showApiError(response, false);
				DownloadCPGcouponActivity.setBusy(activity, false);
			} else {
				activity.hideLoadingDialog();
				// requestTime is stamped only for a code 0 response with tag "0".
				activity.requestTime = System.currentTimeMillis();
				DownloadCPGcouponActivity.handleCouponResponse(activity, response, 0);
			}
		} else if (respcode == 1) {
			DownloadCPGcouponActivity.getCouponListView(activity).setLoadingView(false);
			DownloadCPGcouponActivity.setResponseReceived(activity, true);

			if (!isSupported.equalsIgnoreCase("0")) {
				activity.showApiError(response, false);
				DownloadCPGcouponActivity.setBusy(activity, false);
			} else {
				DownloadCPGcouponActivity.handleCouponResponse(activity, response, 1);
			}
		} else if (respcode == 5) {
			// If retailerId is missing, the error is logged and shown, and the null check below
			// skips the load unless a retailer id was already set.
			JSONObject payload = (JSONObject) response.getPayload();
			try {
				DownloadCPGcouponActivity.setRetailerId(activity, payload.getString("retailerId"));
			} catch (JSONException e) {
				LogUtil2.error("DownloadCPGcouponActivity", e.getMessage(), e);
				activity.showApiError(response, false);
			}

			if (DownloadCPGcouponActivity.getRetailerId(activity) != null) {
				activity.dismissProgress();
				// The request is built once with the activity's handler and the retailer id; later
				// code 5 results reuse it through onRequestStarted with the new id.
				if (DownloadCPGcouponActivity.getCouponListRequest(activity) == null) {
					// api request for couponList
					DownloadCPGcouponActivity.setCouponListRequest(activity,
							new CouponListRequest(activity.getApplicationContext(), activity.handler,
									DownloadCPGcouponActivity.getRetailerId(activity)));

				} else {
					DownloadCPGcouponActivity.getCouponListRequest(activity)
							.onRequestStarted(DownloadCPGcouponActivity.getRetailerId(activity));
				}
				DownloadCPGcouponActivity.getCouponListRequest(activity).loadCoupons(0);
				DownloadCPGcouponActivity.lastLoadTime = System.currentTimeMillis();
			}
		}
	}

}
