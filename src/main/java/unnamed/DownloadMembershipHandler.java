/*
 * Turns a retailer list result into card entries for the membership download activity. For message
 * 17 with a JSON object payload, the card list is cleared and refilled from each retailerList
 * entry, the adapter gets the list when any entry is marked added, and the menu and list container
 * are refreshed. Any other message hides loading, clears the busy flag and shows the API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadMembershipHandler extends Handler {

	final DownloadCPGmembershipActivity activity;

	public DownloadMembershipHandler(DownloadCPGmembershipActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		ApiResult response = (ApiResult) msg.obj;

		switch (msg.what) {
			case 17:

				if (response.getPayload() instanceof JSONObject) {

					JSONObject payload = (JSONObject) response.getPayload();

					try {
						// A payload without retailerList skips parsing but still rebuilds the
						// menu, and the finally block still shows the container.
						if (payload != null && payload.has("retailerList")) {
							JSONArray list = payload.getJSONArray("retailerList");

							int length = list.length();

							if (DownloadCPGmembershipActivity.getCardList(activity) != null) {
								DownloadCPGmembershipActivity.getCardList(activity).clear();
							}

							// autolist turns true when at least one retailer has isAdded "Y" in
							// any case, e.g. "y".
							boolean autolist = false;

							// An empty retailerList leaves the card list cleared without passing
							// it to the adapter or notifying it.
							if (length > 0) {
								for (int i = 0; i < length; i++) {
									String isadded = "N";
									JSONObject couponObj = (JSONObject) list.get(i);
									if (couponObj.has("isAdded")) {
										isadded = couponObj.get("isAdded").toString();

										if ("Y".equalsIgnoreCase(isadded))
											autolist = true;

									}

									String couponID = null;

									if (couponObj.has("retailerId")) {
										couponID = couponObj.get("retailerId")
												.toString();
									}

									String couponName = null;
									if (couponObj.has("retailerName")) {
										couponName = couponObj.get("retailerName")
												.toString();
									}

									String couponImage = null;
									if (couponObj.has("retailerImgUrl")) {
										couponImage = couponObj
												.get("retailerImgUrl").toString();
									}

									String coupontype = null;
									if (couponObj.has("cardName")) {
										coupontype = couponObj.get("cardName")
												.toString();
									}

									String couponcompanion = null;
									if (couponObj.has("companionAppId")) {
										couponcompanion = couponObj.get("companionAppId").toString();
									}

									CouponInfo cpgItem = new CouponInfo(couponcompanion, coupontype,
											couponName, couponImage, false, isadded
											.equals("Y"));
									// The retailer id goes into setLocalPath; it is null when the
									// entry has no retailerId key.
									cpgItem.setLocalPath(couponID);

									if (DownloadCPGmembershipActivity.getCardList(activity) != null) {
										DownloadCPGmembershipActivity.getCardList(activity).add(cpgItem);
									}
								}
								// setItems and refresh run only when some entry is added;
								// otherwise the adapter is only notified of the change.
								if (autolist) {
									DownloadCPGmembershipActivity.getCardAdapter(activity)
											.setItems(DownloadCPGmembershipActivity.getCardList(activity), autolist);
									DownloadCPGmembershipActivity.getCardAdapter(activity).refresh();
								}

								if (DownloadCPGmembershipActivity.getCardAdapter(activity) != null) {
									DownloadCPGmembershipActivity.getCardAdapter(activity).notifyDataSetChanged();
								}
							}

						}

						// Menu is rebuilt after parsing; parse failures rebuild it in the catch and
						// show the error.
						activity.invalidateOptionsMenu();
					} catch (Exception e) {
						Log.e("DownloadMembershipHandler", "Failed to parse retailer list", e);
						activity.invalidateOptionsMenu();
						activity.showApiError(response, false);
					} finally {
						// The container is shown and the loading dialog hidden whether parsing
						// succeeded or failed.
						try {
							DownloadCPGmembershipActivity.getListContainer(activity).setVisibility(View.VISIBLE);
							activity.hideLoadingDialog();
						} catch (Exception e) {

						}
					}
				}

				break;

			default: {
				activity.hideLoadingDialog();
				DownloadCPGmembershipActivity.setBusy(activity, false);
				activity.showApiError(response, false);
			}
			break;
		}

	}

}
