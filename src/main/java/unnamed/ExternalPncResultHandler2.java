package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.ExternalPncActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ExternalPncResultHandler2 extends Handler {
    private final WeakReference<ExternalPncActivity> activityRef;

    public ExternalPncResultHandler2(ExternalPncActivity activity, ExternalPncListener unused) {
        this(activity);
    }

    private ExternalPncResultHandler2(ExternalPncActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ExternalPncActivity activity = (ExternalPncActivity) this.activityRef.get();

        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 17:
                    if (msg.obj instanceof ApiResult) {
                        JSONObject payload = (JSONObject) ((ApiResult) msg.obj).getPayload();
                        Gson gson = new Gson();
                        Type type = new ResultMapTypeToken2(this).getType();
                        HashMap<String, Object> resultMap = gson.fromJson(payload.toString(), type);
                        String resultCode = String.valueOf(resultMap.get("resultCode"));
                        if ("0".equals(resultCode)) {
                            ExternalPncActivity.loadCardsFromMap(activity, resultMap);
                            Iterator iterator = ExternalPncActivity.getCards(activity).iterator();
                            CompanyInfo companyInfo;
                            do {
                                if (!iterator.hasNext()) {
                                    activity.hideLoadingDialog();
                                    ExternalPncActivity.finishWithCode(activity, "0001");
                                    return;
                                }
                                companyInfo = (CompanyInfo) iterator.next();
                            } while (!"03".equals(companyInfo.getCompanyType()));

                            ApiManager.getInstance().reportOrderStatus(
                                    BaseActivity.getCurrentActivity(),
                                    activity.getWalletManager().getSwalletId(activity),
                                    ExternalPncActivity.getOrderId(activity), "01", null
                            );
                            if (companyInfo.getCompanyRegFlag().equals("Y")) {
                                ApiManager.getInstance().launchOrderPayment(
                                        BaseActivity.getCurrentActivity(),
                                        null,
                                        companyInfo.getWalletId(),
                                        activity.getWalletManager().getDeviceIp(),
                                        null,
                                        activity.getWalletManager().getSerialNum(),
                                        null,
                                        ExternalPncActivity.getOrderId(activity),
                                        activity.getWalletManager().getSppId(activity.getBaseContext())
                                );
                            } else {
                                ApiManager.getInstance().launchOrderPayment(
                                        BaseActivity.getCurrentActivity(),
                                        activity.getWalletManager().getUserMappingKey(activity.getBaseContext()),
                                        null,
                                        activity.getWalletManager().getDeviceIp(),
                                        null,
                                        activity.getWalletManager().getSerialNum(),
                                        null,
                                        ExternalPncActivity.getOrderId(activity),
                                        activity.getWalletManager().getSppId(activity.getBaseContext())
                                );
                            }

                            activity.hideLoadingDialog();
                            activity.finish();
                        } else {
                            activity.hideLoadingDialog();
                            activity.showApiError((ApiResult) msg.obj, true);
                            ExternalPncActivity.finishWithCode(activity, "0001");
                        }

                        return;
                    }
                    break;
                default:
                    activity.hideLoadingDialog();
                    activity.showApiError((ApiResult) msg.obj, true);
                    ExternalPncActivity.finishWithCode(activity, "0001");
            }
        }
    }
}
