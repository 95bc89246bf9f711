/*
 * Parses a promotion list result into PromotionItem objects, stores them in the shared
 * CouponListHolder and asks the membership activity to show them. Only a non-null result with
 * message 17 and tag "0" is parsed; message 273 logs the response as a network error, and other
 * messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPromotionHandler extends Handler {

	final DownloadCPGmembershipActivity activity;

	public DownloadPromotionHandler(DownloadCPGmembershipActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {

		ApiResult response = (ApiResult) msg.obj;
		if (response != null) {


			switch (msg.what) {

				case 17: {

					JSONObject payload = (JSONObject) response.getPayload();

					String isSupported = response.getTag();
					if ("0".equals(isSupported)) {
						try {
							JSONArray list = payload
									.getJSONArray("promotionList");
							int length = list.length();
							// An empty list leaves the holder and its flag unchanged and shows
							// nothing.
							if (length > 0) {
								ArrayList<PromotionItem> coupons = new ArrayList<PromotionItem>();
								for (int i = 0; i < length; i++) {
									JSONObject couponObj = list
											.getJSONObject(i);
									PromotionItem item = new PromotionItem();

									item.setText7(couponObj
											.getString("promotionTitle"));

									item.setText8(couponObj
											.getString("promotionImageURL"));

									item.setText9(couponObj
											.getString("promotionLinkURL"));

									item.setText10(couponObj
											.getString("promotionStartDate"));

									item.setText11(couponObj
											.getString("promotionEndDate"));

									// The order is right-aligned to width 4, e.g. a parsed value
									// of 7 is stored as "   7".
									String promotionOrder = couponObj
											.getString("promotionOrder");

									int delta = 0;
									if (promotionOrder != null)
										delta = NumberParser.parseIntOrZero(promotionOrder);
									String s = String.format("%4d", delta);

									item.setText12(s);

									coupons.add(item);

								}

								// The holder is replaced only after every entry parses; a missing
								// key makes getString throw JSONException, which sets the flag
								// false and keeps the earlier coupons.
								CouponListHolder.setFlag(true);
								CouponListHolder.getInstance().setCoupons(coupons);

								DownloadCPGmembershipActivity.showPromotions(activity, coupons);

							}
						} catch (JSONException e) {
							LogUtil2.info(DownloadCPGmembershipActivity.getLogTag(),
									"Promotion : JSON error!" + e);
							CouponListHolder.setFlag(false);
						}
					}

				}
				break;
				case 273: {

					LogUtil2.logApiResponse(DownloadCPGmembershipActivity.getLogTag(), response);
					LogUtil2.info(DownloadCPGmembershipActivity.getLogTag(), "Promotion : network error!");
				}
				break;
				default:
					break;
			}
		}

	}
}
