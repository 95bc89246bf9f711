/*
 * Turns the merchant list response into the list screen of the store-info activity, hiding the
 * loading dialog first for each message. For what 17 with resultCode "0", a count of "0" or "null"
 * closes the activity. Otherwise the merchantList array is stored on the activity, wrapped in a
 * new AffiliateStoreAdapter built with the application context, and set on the activity's list
 * view. Other result codes and what 273 show the API error; remaining codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuideAffiliateStoreInfoActivity;

import org.json.JSONObject;

public class AffiliateStoreHandler extends Handler {

    final UserGuideAffiliateStoreInfoActivity activity;

    public AffiliateStoreHandler(UserGuideAffiliateStoreInfoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.hideLoadingDialog();
        switch (msg.what) {
            case 17:
                ApiResult result = (ApiResult) msg.obj;
                if (result.getPayload() instanceof JSONObject) {
                    JSONObject data = (JSONObject) result.getPayload();
                    if (data != null) {
                        try {
                            if (data.has("resultCode")) {
                                String resultCode = data.getString("resultCode");
                                if (resultCode.equals("0")) {
                                    String totalCount = data.getString("totalCount");
                                    // Example: totalCount "12" with merchantList present builds
                                    // the list, while "0" finishes the activity with nothing
                                    // shown.
                                    if (totalCount == null || totalCount.equals("0") || totalCount.equals("null")) {
                                        activity.finish();
                                    } else {
                                        // With a nonzero count but no merchantList key nothing is
                                        // set, so the list stays empty.
                                        if (data.has("merchantList")) {
                                            UserGuideAffiliateStoreInfoActivity.setStores(activity, data.getJSONArray("merchantList"));
                                            // The adapter gets the same array the activity stores,
                                            // read back through getStores, so both share its
                                            // objects, including the nulling done by
                                            // AffiliateStoreAdapter.recycle().
                                            UserGuideAffiliateStoreInfoActivity.setStoreAdapter(activity, new AffiliateStoreAdapter(activity.getApplicationContext(),
                                                    UserGuideAffiliateStoreInfoActivity.getStores(activity)));
                                            UserGuideAffiliateStoreInfoActivity.getStoreListView(activity).setAdapter(UserGuideAffiliateStoreInfoActivity.getStoreAdapter(activity));
                                        }
                                    }
                                } else {
                                    activity.showApiError(result, true);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil2.error("UserGuideAffiliateStoreInfoActivity", "Exception : " + e);
                        }
                    }
                }
                break;
            case 273:
                ApiResult errorResult = (ApiResult) msg.obj;
                activity.showApiError(errorResult, true);
                break;
            default:
        }
    }
}
