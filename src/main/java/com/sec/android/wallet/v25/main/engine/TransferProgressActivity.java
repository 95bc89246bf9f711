/*
 * Checks whether the signed-in user has a payment method of type "11" and, if so, opens the
 * transfer flow through YeloPayUtils.remit. Otherwise it hands back to the manage screen:
 * RESULT_OK when the "requestFromManage" extra is true, or a new ManageActivity with type
 * YLP_TRANSFER. onCreate checks the network and login state, and requestPaymentMethods issues a
 * GET whose response goes to responseHandler. processPaymentMethods exposes handlePaymentMethods
 * to outside code, and onActivityResult decides whether to reopen the flow or finish.
 */
package com.sec.android.wallet.v25.main.engine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.YeloPayUtils;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.HttpMethod;
import unnamed.PackageUtils;
import unnamed.DeviceUtil;
import unnamed.WalletProperties;
import unnamed.TransferProgressHandler;
import unnamed.CardType;

public class TransferProgressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!NetworkManager.isNetworkAvailable(this)) {
            // The same fallback as in handlePaymentMethods; the activity finishes either way.
            if (getIntent().getBooleanExtra("requestFromManage", false)) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent(TransferProgressActivity.this, ManageActivity.class);
                intent.putExtra("MANAGE_EXTRA_TYPE", CardType.YLP_TRANSFER.toString());
                startActivity(intent);
            }

            finish();
            return;
        }

        if (LoginState.getState() == -1) {
            requestPaymentMethods();
        } else if (LoginState.getState() == 2) {
            dismissProgress();
        } else {
            hideLoadingDialog();
            showNetworkErrorPopup(true);
        }
    }

    /**
     * Each list element is cast to Gson's LinkedHashTreeMap, the map type Gson builds for a JSON
     * object read into Object. The scan stops at the first entry with type "11". A null response,
     * a missing list or an empty list all count as no account.
     */
    private void handlePaymentMethods(HashMap<String, Object> response) {
        boolean hasAccount = false;
        if (response != null) {
            ArrayList<Object> paymentMethods = (ArrayList<Object>) response.get("paymentMethodList");
            if (paymentMethods != null && paymentMethods.size() > 0) {
                for (Object paymentMethod : paymentMethods) {
                    LinkedHashTreeMap paymentMap = (LinkedHashTreeMap) paymentMethod;
                    if (paymentMap != null && "11".equals((String) paymentMap.get("paymentMethodType"))) {
                        hasAccount = true;
                        break;
                    }
                }
            }
        }
        if (hasAccount) {
            openPaymentDialog();
        } else {
            if (getIntent().getBooleanExtra("requestFromManage", false)) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent(TransferProgressActivity.this, ManageActivity.class);
                intent.putExtra("MANAGE_EXTRA_TYPE", CardType.YLP_TRANSFER.toString());
                startActivity(intent);
            }

            finish();
        }
    }

    private void requestPaymentMethods() {
        WalletProperties prop = WalletProperties.getInstance();
        String userId = prop.getSwalletId(getApplicationContext());
        // An empty user id shows the error popup and sends no request. Otherwise progress is
        // dismissed before the GET to "/user/{id}/payment-methods" starts.
        if (DeviceUtil.isNotEmpty(new Object[]{userId})) {
            dismissProgress();
            ApiRequest request = new ApiRequest("/user/" + userId + "/payment-methods", HttpMethod.GET);
            NetworkManager.startRequest(responseHandler, WalletApplication.getInstance().getApplicationContext(), request);
        } else {
            showNetworkErrorPopup(true);
        }
    }

    /**
     * open yeloPay activity
     */
    private void openPaymentDialog() {
        YeloPayUtils.remit(this, getWalletManager().getUserMappingKey(this), true, false);
    }

    public static void processPaymentMethods(TransferProgressActivity that, HashMap<String, Object> response) {
        that.handlePaymentMethods(response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10301 finishes. Code 10404 reopens the transfer flow if the named package is
        // installed and finishes otherwise. Every other code only reaches the superclass.
        if (requestCode == 10301) {
            finish();
        } else if (requestCode == 10404) {
            if (PackageUtils.isPackageInstalled(this, "com.yelopay.mobile.google.swapp")) {
                openPaymentDialog();
            } else {
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler responseHandler = new TransferProgressHandler(this);

    @Override
    protected void onRetryResult(boolean isSignedIn, Intent data) {
        super.onRetryResult(isSignedIn, data);
        // A successful retry repeats the payment-method request; a failed one hides loading and
        // finishes with no result set.
        if (isSignedIn) {
            requestPaymentMethods();
        } else {
            hideLoadingDialog();
            finish();
        }
    }
}
