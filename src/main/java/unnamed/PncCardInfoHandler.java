package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class PncCardInfoHandler extends Handler {
    final PncCardActivity activity;

    public PncCardInfoHandler(PncCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            int msgType = msg.what;
            ApiResult apiResult = (ApiResult) msg.obj;

            switch (msgType) {
                case 17:
                    try {
                        JSONObject payload = (JSONObject) apiResult.getPayload();
                        Gson gson = new Gson();
                        Type type = new PncCardInfoTypeToken(this).getType();
                        HashMap<String, Object> result = gson.fromJson(payload.toString(), type);
                        String resultCode = String.valueOf(result.get("resultCode"));
                        if ("0".equals(resultCode)) {
                            String deviceIP = this.activity.getWalletManager().getDeviceIp();
                            String phoneNumber = String.valueOf(result.get("phoneNo"));
                            String firstName = String.valueOf(result.get("firstName"));
                            String lastName = String.valueOf(result.get("lastName"));
                            String address = String.valueOf("" + result.get("address1") + (result.get("address2") != null ? result.get("address2") : ""));
                            String email = String.valueOf(result.get("email"));
                            String serialNumber = this.activity.getWalletManager().getSerialNum();
                            String sppID = this.activity.getWalletManager().getSppId(PncCardActivity.getContext(this.activity));
                            String userMappingKey = this.activity.getWalletManager().getUserMappingKey(PncCardActivity.getContext(this.activity));
                            if (DeviceUtil.isDeviceReady(this.activity.getBaseContext())) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if (PncCardActivity.getSelectedCard(this.activity) != null && !ApiManager.getInstance()
                                            .launchAddPayment((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), deviceIP, null, serialNumber, null, sppID, phoneNumber, firstName, lastName, address, email)) {
                                        PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                    }
                                } else if (!ApiManager.getInstance()
                                        .launchRegistration((Activity) PncCardActivity.getContext(this.activity), userMappingKey, deviceIP, null, serialNumber, null, sppID, phoneNumber, firstName, lastName, email)) {
                                    PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                }
                            }

                            return;
                        }
                    } catch (Exception e) {
                        Log.e("PncCardInfoHandler", "Failed to handle card info result", e);
                    }

                    this.activity.showApiError(apiResult, true);
                    return;
                default:
                    this.activity.showApiError(apiResult, true);
            }
        }
    }
}
