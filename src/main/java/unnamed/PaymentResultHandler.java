/*
 * Handles an API reply about ManagePaymentFragment's selected payment method. For what 17 it
 * parses the JSON payload into a map: resultCode "0" updates a text view and shows a short success
 * toast, and any other code shows a failure toast; other what values go to showApiError. Only the
 * success case then deletes the local record for selectedPaymentId, clears that ID and refreshes
 * the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;

import java.util.HashMap;

import org.json.JSONObject;

class PaymentResultHandler extends Handler {
    final ManagePaymentFragment fragment;

    PaymentResultHandler(ManagePaymentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // The progress dialog closes first, whatever the outcome.
        fragment.dismissProgressDialog();
        boolean succeeded = false;
        int what = message.what;
        ApiResult result = (ApiResult)message.obj;
        switch(what) {
            case 17:
                HashMap map = null;
                // A null result or a payload that is not a JSONObject leaves map null, so no toast
                // appears and nothing is deleted.
                if(result != null && result.getPayload() instanceof JSONObject) {
                    JSONObject json = (JSONObject)result.getPayload();
                    map = (HashMap)(new Gson()).fromJson(json.toString(), (new PaymentResultTypeToken(this)).getType());
                }

                if(map != null) {
                    // A missing resultCode gets the failure toast, the same as any code other than
                    // "0".
                    if("0".equals((String)map.get("resultCode"))) {
                        ((TextView)fragment.rootView.findViewById(2131493606)).setText(2131296732);
                        ToastHelper.showToast(fragment.getActivity(), 2131296467, Toast.LENGTH_SHORT);
                        succeeded = true;
                    } else {
                        ToastHelper.showToast(fragment.getActivity(), 2131296390, Toast.LENGTH_SHORT);
                    }

                    map.clear();
                }
                break;
            default:
                fragment.showApiError(result, false);
        }

        // Local deletion runs only after resultCode "0". If it throws, the error is logged and
        // selectedPaymentId is still cleared and the list refreshed.
        if(succeeded) {
            try {
                PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext()).deletePaymentMethod(fragment.selectedPaymentId);
            } catch (Exception e) {
                Log.e("PaymentResultHandler", "Local payment method deletion failed", e);
            }
            // Reset to "" so a later successful reply does not reuse this ID.
            fragment.selectedPaymentId = "";
            fragment.refreshList();
        }

    }
}
