/*
 * Turns the result of a merchant search request into the MerchantSearchActivity's list. It holds
 * the activity only weakly, so a message arriving after the activity is gone does nothing. A what
 * of 17 with tag "0" and a positive totalCount refills the activity's items from merchantList and
 * refreshes the adapter and header. Other tags show an API error, a zero count shows the empty
 * state, and any other what is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.search.view.MerchantSearchActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantSearchHandler extends Handler {
    private final WeakReference<MerchantSearchActivity> activityRef;

    /**
     * The listener argument is not stored; this constructor only forwards the activity.
     */
    public MerchantSearchHandler(MerchantSearchActivity activity, MerchantSearchEditorListener listener) {
        this(activity);
    }

    private MerchantSearchHandler(MerchantSearchActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MerchantSearchActivity activity = (MerchantSearchActivity) this.activityRef.get();
        if (activity != null) {
            // The loading dialog is hidden first, so it closes on every path, including errors.
            activity.hideLoadingDialog();
            int what = msg.what;
            ApiResult response = (ApiResult) msg.obj;
            switch (what) {
                case 17:
                    if (response != null) {
                        if (!response.getTag().equals("0")) {
                            activity.showApiError(response, false);
                            break;
                        } else {
                            JSONObject body = (JSONObject) response.getPayload();
                            // A missing totalCount reads as 0, so a body without it shows the
                            // empty state.
                            if (body.optInt("totalCount", 0) <= 0) {
                                activity.showEmptyState();
                                break;
                            }
                            JSONArray jArray = body.optJSONArray("merchantList");
                            // If merchantList is absent or the activity has no item list, the
                            // existing results stay as they were.
                            if (jArray != null && MerchantSearchActivity.getItems(activity) != null) {
                                int i = 0;
                                // Old results are cleared before the refill, so the list holds
                                // only this response's merchants.
                                MerchantSearchActivity.getItems(activity).clear();
                                for (int length = jArray.length(); i < length; i++) {
                                    try {
                                        // A JSONException for one element is swallowed and that
                                        // element skipped, and the remaining elements still load.
                                        JSONObject item = (JSONObject) jArray.get(i);
                                        if (item != null) {
                                            CategoryItem categoryItem = new CategoryItem();
                                            // Missing fields become empty strings. The mapping
                                            // reuses CategoryItem fields: merchantId goes into
                                            // url, merchantType into label and shopId into
                                            // description.
                                            categoryItem.setImageUrl(item.optString("merchantImgURL", ""));
                                            categoryItem.setUrl(item.optString("merchantId", ""));
                                            categoryItem.setTitle(item.optString("merchantName", ""));
                                            categoryItem.setLabel(item.optString("merchantType", ""));
                                            categoryItem.setDescription(item.optString("shopId", ""));
                                            MerchantSearchActivity.getItems(activity).add(categoryItem);
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                                activity.showResultState();
                                ((CategoryAdapter) activity.adapter).setItems(MerchantSearchActivity.getItems(activity));
                                // The header shows the number of items actually added, not
                                // totalCount, so skipped elements lower it.
                                activity.updateHeader("search_type_merchant", MerchantSearchActivity.getItems(activity).size());
                                activity.adapter.notifyDataSetChanged();
                                activity.hideLoadingDialog();
                                // Returning here skips the shared hideLoadingDialog below, which
                                // this branch has already called.
                                return;
                            }
                            break;
                        }
                    }
                    break;
                default:
                    LogUtil2.logApiResponse(MerchantSearchActivity.TAG, response);
                    break;
            }
            activity.hideLoadingDialog();
        }
    }
}
