/*
 * Turns a promotion-list API response into PromotionItem objects and hands them to
 * AddManufactureCouponActivity for display. The sender puts an ApiResult in msg.obj. With message
 * code 17 and tag "0", the JSON payload's "promotionList" array is mapped entry by entry. The list
 * is stored in the CouponListHolder singleton with its flag raised, then shown. Code 273 only logs
 * the response, and a JSON error clears the holder flag and shows nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCouponPromotionHandler extends Handler
{
    final AddManufactureCouponActivity activity;

    public AddCouponPromotionHandler(AddManufactureCouponActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        String tag;
        String logTag = "AddManufactureCouponActivity";
        // Every branch reads msg.obj as an ApiResult; a message without one is ignored entirely,
        // and any other object type throws ClassCastException here.
        ApiResult result = (ApiResult)msg.obj;
        if (result != null)
            switch (msg.what)
            {
                case 17:
                    JSONObject jresponse = (JSONObject)result.getPayload();
                    tag = result.getTag();
                    // Only tag "0" counts as a usable payload; any other tag on code 17 falls
                    // through to break with no update.
                    if ("0".equals(tag))
                    {
                        ArrayList<PromotionItem> promotionList = null;
                        try
                        {
                            JSONArray jPromotionList = jresponse.getJSONArray("promotionList");
                            int size = jPromotionList.length();
                            // An empty array leaves promotionList null and touches neither the
                            // holder nor the activity, so earlier promotions stay as they were.
                            if (size > 0)
                            {
                                promotionList = new ArrayList<PromotionItem>();
                                for (int i = 0; i < size; i++)
                                {
                                    JSONObject jPromotion = jPromotionList.getJSONObject(i);
                                    PromotionItem promotion = new PromotionItem();
                                    promotion.setText7(jPromotion
                                            .getString("promotionTitle"));
                                    promotion.setText8(jPromotion
                                            .getString("promotionImageURL"));
                                    promotion.setText9(jPromotion
                                            .getString("promotionLinkURL"));
                                    promotion.setText10(jPromotion
                                            .getString("promotionStartDate"));
                                    promotion.setText11(jPromotion
                                            .getString("promotionEndDate"));
                                    String orderNum = jPromotion
                                            .getString("promotionOrder");
                                    // The order string goes through NumberParser.parseIntOrZero,
                                    // and the result is right-aligned to width four: order 3
                                    // becomes "   3" and 12 becomes "  12", so for non-negative
                                    // values up to four digits, string order of text12 matches
                                    // numeric order.
                                    int order = orderNum != null ? NumberParser.parseIntOrZero(orderNum)
                                            : 0;
                                    promotion.setText12(String.format("%4d", Integer.valueOf(order)));
                                    // add item to array
                                    promotionList.add(promotion);
                                }
                                // Flag and list are set only after every entry parsed; a failure
                                // on any entry skips both, and the partly built list is dropped.
                                CouponListHolder.setFlag(true);
                                CouponListHolder.getInstance().setCoupons(promotionList);
                                AddManufactureCouponActivity.showPromotions(activity, promotionList);
                            }
                        } catch (JSONException e)
                        {
                            // Missing keys or wrong value types in any promotion land here; the
                            // flag is cleared, but a list already stored in the holder is left in
                            // place.
                            LogUtil2.info("AddManufactureCouponActivity", "Promotion : JSON error!" + e);
                            CouponListHolder.setFlag(false);
                        }
                    }
                    break;
                // Code 273 logs the full response and a network-error line without touching the
                // holder or the activity.
                case 273:
                    LogUtil2.logApiResponse(logTag, result);
                    LogUtil2.info("AddManufactureCouponActivity", "Promotion : network error!");
                    break;
            }
    }

}
