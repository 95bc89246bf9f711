/*
 * Handles the result message of the merchant detail request for the detail activity, hiding the
 * loading dialog first for every message. For what 17 with a JSONObject payload whose resultCode
 * is "0", six string fields are copied into the activity through its static setters, and
 * displayDetail runs only after all are set; any other resultCode shows the API error. For what
 * 273 the error is shown, and any other code is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuideAffiliateStoreInfoDetailActivity;

import org.json.JSONObject;

public class AffiliateStoreDetailHandler extends Handler {
    final UserGuideAffiliateStoreInfoDetailActivity activity;

    public AffiliateStoreDetailHandler(UserGuideAffiliateStoreInfoDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.hideLoadingDialog();
        switch (msg.what) {
            case 17:
                ApiResult result = (ApiResult) msg.obj;

                // instanceof is also false for null, so a null payload does nothing.
                if (result.getPayload() instanceof JSONObject) {
                    JSONObject data = (JSONObject) result.getPayload();

                    if (data != null) {
                        try {
                            // A payload without resultCode is ignored: no detail and no error,
                            // with the dialog already hidden.
                            if (data.has("resultCode")) {
                                String resultCode = data.getString("resultCode");
                                if (resultCode.equals("0")) {
                                    // getString throws on any missing key, so a partial response
                                    // stops before displayDetail; fields set earlier stay set and
                                    // the exception is only logged.
                                    UserGuideAffiliateStoreInfoDetailActivity.setHeaderHtml(activity, data.getString("merchantName"));
                                    UserGuideAffiliateStoreInfoDetailActivity.setSubHeaderHtml(activity, data.getString("merchantSummary"));
                                    UserGuideAffiliateStoreInfoDetailActivity.setImageUrl(activity, data.getString("merchantImgURL"));
                                    UserGuideAffiliateStoreInfoDetailActivity.setBodyHtml(activity, data.getString("servicePlace"));
                                    UserGuideAffiliateStoreInfoDetailActivity.setFooterHtml(activity, data.getString("serviceGuide"));
                                    UserGuideAffiliateStoreInfoDetailActivity.setMerchantId(activity, data.getString("merchantId"));
                                    UserGuideAffiliateStoreInfoDetailActivity.displayDetail(activity);
                                } else {
                                    activity.showApiError(result, true);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil2.error("UserGuideAffiliateStoreInfoDetailActivity", "Exception : " + e);
                        }
                    }
                }
                break;
            case 273:
                ApiResult errorResult = (ApiResult) msg.obj;
                activity.showApiError(errorResult, true);
                break;
            default:
                LogUtil2.logApiResponse("UserGuideAffiliateStoreInfoDetailActivity", (ApiResult) msg.obj);
                break;
        }
    }
}
