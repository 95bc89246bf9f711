package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.payment.pnc.view.activity.ExternalPncActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalPncActionHandler extends Handler {
    private final WeakReference<ExternalPncActivity> activityRef;

    public ExternalPncActionHandler(ExternalPncActivity activity, ExternalPncListener unused) {
        this(activity);
    }

    private ExternalPncActionHandler(ExternalPncActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult apiResult = null;
        ExternalPncActivity activity = (ExternalPncActivity) this.activityRef.get();

        if (activity != null && !activity.isFinishing()) {
            activity.hideLoadingDialog();
            switch (msg.what) {
                case 17:
                    if (!(msg.obj == null || !(msg.obj instanceof ApiResult))) {
                        apiResult = (ApiResult) msg.obj;

                        if (apiResult.getTag().equalsIgnoreCase("0")) {
                            if (apiResult.getCode() == 5) {
                                try {
                                    JSONObject resultJSONObject = (JSONObject) apiResult.getPayload();
                                    if (resultJSONObject != null && resultJSONObject.has("paymentMethodList")) {
                                        String walletKey = ExternalPncActivity.triggerParseWalletKey(activity);
                                        JSONArray paymentMethodList = resultJSONObject.getJSONArray("paymentMethodList");
                                        for (int i = 0; i < paymentMethodList.length(); i++) {
                                            JSONObject result = (JSONObject) paymentMethodList.get(i);
                                            if (result.optString("walletKey", "").equals(walletKey)) {
                                                ExternalPncActivity.setWalletKey(activity, result.optString("paymentMethodId", null));
                                                ExternalPncActivity.setPncToken(activity, result.optString("paymentMethodType", null));
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                if (ExternalPncActivity.getWalletKey(activity) != null && ExternalPncActivity.getPncToken(activity) != null) {
                                    String authority = activity.getIntent().getData().getHost();
                                    if ("unbind".equals(authority)) {
                                        activity.dismissProgress();
                                        ApiManager.getInstance().unbindPaymentMethod(activity.getBaseContext(), ExternalPncActivity.getReceiver(activity), WalletProperties.getInstance().getSwalletId(activity), ExternalPncActivity.getWalletKey(activity));
                                        return;
                                    } else if ("deletePaymentMethod".equals(authority)) {
                                        if ("03".equals(ExternalPncActivity.getPncToken(activity))) {
                                            activity.dismissProgress();
                                            ApiManager.getInstance().unbindPaymentMethod(activity.getBaseContext(), ExternalPncActivity.getReceiver(activity), WalletProperties.getInstance().getSwalletId(activity), ExternalPncActivity.getWalletKey(activity));
                                            return;
                                        } else if ("07".equals(ExternalPncActivity.getPncToken(activity))) {
                                            activity.dismissProgress();
                                            ApiManager.getInstance().deletePaymentMethod(activity.getBaseContext(), ExternalPncActivity.getReceiver(activity), WalletProperties.getInstance().getSwalletId(activity), ExternalPncActivity.getWalletKey(activity));
                                            return;
                                        } else if ("09".equals(ExternalPncActivity.getPncToken(activity))) {
                                            activity.dismissProgress();
                                            ApiManager.getInstance().deleteOtherPaymentMethod(activity.getBaseContext(), ExternalPncActivity.getReceiver(activity), WalletProperties.getInstance().getSwalletId(activity), ExternalPncActivity.getWalletKey(activity));
                                            return;
                                        } else {
                                            activity.dismissProgress();
                                            ApiManager.getInstance().deletePaymentMethod(activity.getBaseContext(), ExternalPncActivity.getReceiver(activity), WalletProperties.getInstance().getSwalletId(activity), ExternalPncActivity.getWalletKey(activity));
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                }
                                ExternalPncActivity.finishWithCode(activity, "0001");
                                return;
                            }
                            boolean isUnbindMode = "unbind".equals(activity.getIntent().getData().getHost());
                            if (isUnbindMode) {
                                ExternalPncActivity.triggerLoadCoupons(activity);
                            }

                            ExternalPncActivity.triggerRegistration(activity);
                            return;
                        }
                    }

                    activity.showApiError(apiResult, true);
                    ToastHelper.showToast(activity.getBaseContext(), R.string.generic_err_msg, Toast.LENGTH_SHORT);
                    ExternalPncActivity.finishWithCode(activity, "0001");
                    break;
                default:
                    activity.showApiError((ApiResult) null, true);
                    ToastHelper.showToast(activity.getBaseContext(), R.string.generic_err_msg, Toast.LENGTH_SHORT);
                    ExternalPncActivity.finishWithCode(activity, "0001");
            }
        }
    }
}
