package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PncCardResultHandler extends Handler {
    final PncCardActivity activity;

    public PncCardResultHandler(PncCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                case 17:
                    if (msg.obj instanceof ApiResult) {
                        JSONObject payload = (JSONObject) ((ApiResult) msg.obj).getPayload();
                        Gson gson = new Gson();
                        Type type = new PncCardResultTypeToken(this).getType();
                        HashMap<String, Object> result = gson.fromJson(payload.toString(), type);
                        String code = String.valueOf(result.get("resultCode"));
                        if ("0".equals(code)) {
                            for (CompanyInfo company : (ArrayList<CompanyInfo>) PncCardActivity.callParseCompanyList(this.activity, result)) {
                                if ("03".equals(company.getCompanyType())) {
                                    PncCardActivity.setSelectedCard(this.activity, company);
                                    if (company.getCompanyRegFlag().equalsIgnoreCase("Y")) {
                                        PncCardActivity.setLoading(this.activity, true);
                                    } else {
                                        PncCardActivity.setLoading(this.activity, false);
                                    }
                                }
                            }

                            String swalletID = this.activity.getWalletManager().getSwalletId(this.activity.getApplicationContext());
                            String deviceIP = this.activity.getWalletManager().getDeviceIp();
                            String serialNumber = this.activity.getWalletManager().getSerialNum();
                            String sppID = this.activity.getWalletManager().getSppId(PncCardActivity.getContext(this.activity));
                            if (PncCardActivity.getMode(this.activity).equals("PAYMENT_ADD")) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if (PncCardActivity.getSelectedCard(this.activity) != null && !ApiManager.getInstance()
                                            .launchAddPayment((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), deviceIP, null, serialNumber, null, sppID, null, null, null, null, null)) {
                                        PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                    }
                                } else {
                                    ApiManager.getInstance().requestUserInfo(PncCardActivity.getContext(this.activity), PncCardActivity.getEventHandler(this.activity), swalletID);
                                }

                                return;
                            }
                            if (PncCardActivity.getMode(this.activity).equals("PAYMENT_HISTORY")) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if (!ApiManager.getInstance()
                                            .launchPaymentHistory((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), deviceIP, null, serialNumber, null, PncCardActivity.getWalletKey(this.activity))) {
                                        PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                    }
                                } else {
                                    PncCardActivity.showGenericErrorDialog(this.activity);
                                }

                                return;
                            }
                            if (PncCardActivity.getMode(this.activity).equals("OFFLINE_PAYMENT")) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if (!ApiManager.getInstance()
                                            .launchOfflinePayment((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), deviceIP, null, serialNumber, null, PncCardActivity.getWalletKey(this.activity))) {
                                        PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                    }
                                } else {
                                    PncCardActivity.showGenericErrorDialog(this.activity);
                                }

                                return;
                            }
                            if (PncCardActivity.getMode(this.activity).equals("QUERY_COUPON_BY_BEACON_ID")) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if (!ApiManager.getInstance()
                                            .launchBeaconCouponQuery((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), deviceIP, null, serialNumber, null, PncCardActivity.getBeaconId(this.activity))) {
                                        PncCardActivity.showCodeDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                    }
                                } else {
                                    PncCardActivity.showAlertDialog(this.activity);
                                }

                                return;
                            }
                            if (PncCardActivity.getMode(this.activity).equals("QUERY_COUPON_HOME_PAGE")) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if (!ApiManager.getInstance()
                                            .launchCouponHomePage((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), deviceIP, null, serialNumber, null)) {
                                        PncCardActivity.showCodeDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                    }
                                } else {
                                    PncCardActivity.showAlertDialog(this.activity);
                                }

                                return;
                            }
                            if (PncCardActivity.getMode(this.activity).equals("PAYMENT_DELETE")) {
                                if (PncCardActivity.isLoading(this.activity)) {
                                    if ("021".equals(PncCardActivity.getDeletePaymentTypeCode(this.activity))) {
                                        if (!ApiManager.getInstance()
                                                .launchDeletePayment((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), null, null, null, null, PncCardActivity.getWalletKey(this.activity), PncCardActivity.getDeletePaymentTypeCode(this.activity), null)) {
                                            PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
                                        }
                                    } else {
                                        PncCardActivity.showResultDialog(this.activity, PncCardActivity.getDeletePaymentTypeCode(this.activity));
                                    }
                                }

                                return;
                            }
                        }

                        this.activity.showApiError((ApiResult) msg.obj, true);
                        return;
                    }
                    break;
                default:
                    this.activity.showApiError((ApiResult) msg.obj, true);
            }
        }
    }
}
