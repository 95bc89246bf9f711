/*
 * Handles API responses for the online order screen in two steps. A message with what 17 parses
 * the JSON payload into the activity's result map, code and message, stops the countdown, and
 * posts message 100 to itself 300 ms later. Message 100 either completes the order and reports it,
 * sometimes showing a card notice dialog, or shows the result error. Message 273 clears the
 * payment-in-progress flag and passes the ApiResult to the activity's error handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class OnlineOrderHandler extends Handler {
    final PaymentOnlineOrderActivity activity;
    
        public OnlineOrderHandler(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleMessage(final Message message) {
            final int what = message.what;
            final ApiResult apiResult = (ApiResult)message.obj;
            // The progress indicator is hidden for every message. This includes the delayed 100
            // that this handler sends itself with no obj, so apiResult is null in that case.
            this.activity.hideProgress();
            switch (what) {
                case 100: {
                    // Only result code "0" counts as success. Any other code goes to
                    // showResultError, including "null" when the parsed map has no resultCode.
                    if ("0".equals(PaymentOnlineOrderActivity.getResultCode(this.activity))) {
                        PaymentOnlineOrderActivity.completeOrder(this.activity);
                        PaymentOnlineOrderActivity.sendOrderResult(this.activity);
                        // The card notice is considered only when function "12" is enabled, the
                        // selected method type is "01" and the selected card company is "12".
                        // PaymentMethodItemClickListener uses the same test.
                        if (CarrierInfo.getInstance().isFunctionEnabled(this.activity, "12") && "01".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity)) && "12".equals(PaymentOnlineOrderActivity.getSelectedCardCompany(this.activity))) {
                            final String appCardId = this.activity.getPreferences().getUserMappingKey(this.activity);
                            // With region 203 enabled, a one-button notice is always shown, and
                            // its positive button starts the card add through
                            // ConfirmPaymentClickListener.
                            if (CarrierInfo.getInstance().isRegion203Enabled(this.activity)) {
                                final CustomDialogFragment noticeDialog = CustomDialogFragment.newInstance(1);
                                noticeDialog.setTitleResource(2131296944);
                                noticeDialog.setMessageResource(2131297110);
                                noticeDialog.setPositiveButton(2131296368, new ConfirmPaymentClickListener(this, appCardId));
                                // The notice cannot be cancelled by back or by an outside touch,
                                // so a button must be pressed to close it.
                                noticeDialog.setCancelable(false);
                                noticeDialog.setCanceledOnTouchOutside(false);
                                noticeDialog.show(this.activity.getFragmentManager(), null);
                            }
                            else if (!CarrierInfo.getInstance().isRegion203Enabled(this.activity) && !this.activity.getPreferences().isExchangeSamsungcardPopup(this.activity)) {
                                final CustomDialogFragment noticeDialog = CustomDialogFragment.newInstanceWithOption(1, 1);
                                noticeDialog.setTitleResource(2131296944);
                                noticeDialog.setMessageResource(2131297110);
                                noticeDialog.setPositiveButton(2131296368, new SaveAndConfirmClickListener(this, appCardId));
                                noticeDialog.setNegativeButton(this.activity.getString(2131296469), new SaveOptionClickListener(this));
                                noticeDialog.setCancelable(false);
                                noticeDialog.setCanceledOnTouchOutside(false);
                                noticeDialog.show(this.activity.getFragmentManager(), null);
                            }
                        }
                        break;
                    }
                    PaymentOnlineOrderActivity.showResultError(this.activity, PaymentOnlineOrderActivity.getResultCode(this.activity), PaymentOnlineOrderActivity.getResultMessage(this.activity));
                    break;
                }
                case 17: {
                    // Parse the response, then evaluate it in a delayed message
                    try {
                        // A failure anywhere in this block is caught and ignored, leaving earlier
                        // result fields in place, and the flow still goes on to message 100.
                        PaymentOnlineOrderActivity.setResultMap(this.activity, (HashMap)new Gson().fromJson(((JSONObject)apiResult.getPayload()).toString(), new OnlineOrderResultTypeToken(this).getType()));
                        PaymentOnlineOrderActivity.setResultCode(this.activity, String.valueOf(PaymentOnlineOrderActivity.getResultMap(this.activity).get("resultCode")));
                        PaymentOnlineOrderActivity.setResultMessage(this.activity, String.valueOf(PaymentOnlineOrderActivity.getResultMap(this.activity).get("resultMsg")));
                        // The result code is also copied into the static AppConfig2.resultCode,
                        // which is shared state readable without the activity.
                        AppConfig2.resultCode = PaymentOnlineOrderActivity.getResultCode(this.activity);
                    }
                    catch (Exception ex) {}
                    // The countdown stops as soon as a response arrives, whatever its content.
                    PaymentOnlineOrderActivity.getCountdownHandler(this.activity).removeCallbacksAndMessages(null);
                    this.sendEmptyMessageDelayed(100, 300L);
                    break;
                }
                case 273: {
                    // This is the failure path: the static in-progress flag is reset before
                    // handleError receives the ApiResult with true.
                    AppConfig2.paymentInProgress = false;
                    this.activity.handleError(apiResult, true);
                    break;
                }
            }
        }
    }
