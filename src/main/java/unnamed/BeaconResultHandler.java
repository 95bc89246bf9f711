/*
 * Handles the result message of a request made for RedirectToBeaconActivity. Each message first
 * dismisses and clears the activity's progress dialog, then branches on msg.what. Code 17 parses
 * the JSON payload into a map, sets coupon flags on the activity from the listed payment method
 * types, and calls launchPncCard. Any other code only logs the response.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectToBeaconActivity;
import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class BeaconResultHandler extends Handler {
    final RedirectToBeaconActivity activity;

    public BeaconResultHandler(RedirectToBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap resultMap = null;
        int what = msg.what;
        ApiResult result = (ApiResult) msg.obj;
        // The dialog is dismissed before the switch, so it closes on success and error alike.
        // Nulling the reference keeps a later message from dismissing it again.
        if (RedirectToBeaconActivity.getProgressDialog(this.activity) != null) {
            RedirectToBeaconActivity.getProgressDialog(this.activity).dismiss();
            RedirectToBeaconActivity.setProgressDialog(this.activity, null);
        }

        switch (what) {
            case 17:
                if (result != null && result.getPayload() instanceof JSONObject) {
                    JSONObject payload = (JSONObject) result.getPayload();
                    // A null result or a non-JSONObject payload leaves resultMap null, which skips
                    // the whole success branch, including launchPncCard.
                    resultMap = (HashMap) (new Gson()).fromJson(payload.toString(), (new BeaconResultTypeToken(this)).getType());
                }

                if (resultMap != null) {
                    // Flags are set only when resultCode is "0". Any other code still reaches
                    // launchPncCard below with both flags unchanged.
                    if ("0".equals((String) resultMap.get("resultCode"))) {
                        ArrayList paymentMethods = (ArrayList) resultMap.get("paymentMethodList");
                        if (paymentMethods != null && paymentMethods.size() > 0) {
                            Iterator iterator = paymentMethods.iterator();

                            while (iterator.hasNext()) {
                                LinkedHashTreeMap paymentMethod = (LinkedHashTreeMap) iterator.next();
                                if (paymentMethod != null) {
                                    ManagePaymentListItem item = new ManagePaymentListItem();
                                    item.setPaymentMethodType((String) paymentMethod.get("paymentMethodType"));
                                    // Each matching entry sets a flag and none clears one. For a
                                    // list with types "09" and "03", both coupon home mode and
                                    // coupon flow end up true.
                                    if ("09".equals(item.getPaymentMethodType())) {
                                        RedirectToBeaconActivity.setCouponHomeMode(this.activity, true);
                                    }

                                    if ("03".equals(item.getPaymentMethodType())) {
                                        RedirectToBeaconActivity.setCouponFlow(this.activity, true);
                                    }
                                }
                            }
                        }
                    }

                    // Runs after the flags are set, for every parsed map whatever its resultCode,
                    // so the launched step sees the final flag values.
                    RedirectToBeaconActivity.launchPncCard(this.activity);
                    resultMap.clear();
                }
                break;
            default:
                String errorCode = result.getValue();
                String resultCode = result.getTag();
                if (!"BrokenWalletToken".equals(errorCode) && !"WalletTokenNull".equals(errorCode) && !"SessionExpired".equals(errorCode) && !"CIF1N1002".equals(resultCode) && !"CIF2N1997".equals(resultCode) && "CIF2N1995".equals(resultCode)) {
                }
                // Logs the raw response. The tag and value read above lead to no other action.
                LogUtil2.logApiResponse("RedirectToBeaconActivity", (ApiResult) msg.obj);
                break;
        }
    }
}
