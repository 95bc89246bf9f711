/*
 * Receives replies to requestBankList on the fragment's handler and does nothing once the fragment
 * is detached from its activity. Otherwise it closes the progress dialog. A message of kind 17
 * carrying an ApiResult has its JSON payload parsed with Gson into a map and passed to
 * handleBankList when resultCode reads "0", or reported through showApiError if not. Every other
 * kind is logged, shows the network error empty state and is reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class BankListHandler extends Handler {


    final AddEseBankAppListFragment owner;

    BankListHandler(AddEseBankAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.getActivity() != null) {
            owner.dismissProgressDialog();
            switch (msg.what) {
                case 17:
                    // A kind-17 message without an ApiResult does nothing beyond closing the
                    // progress dialog.
                    if (msg.obj instanceof ApiResult) {
                        final ApiResult result = (ApiResult) msg.obj;
                        JSONObject payload = (JSONObject) result.getPayload();
                        Gson gson = new Gson();
                        Type type = new BankListTypeToken(this).getType();
                        HashMap<String, Object> bankList = (HashMap<String, Object>) gson.fromJson(payload.toString(), type);
                        // String.valueOf compares the text form, so only a value that prints
                        // exactly as "0" counts as success; a missing resultCode becomes "null"
                        // and is reported as an error.
                        if ("0".equals(String.valueOf(bankList.get("resultCode")))) {
                            AddEseBankAppListFragment.callHandleBankList(owner, bankList);
                        } else {
                            owner.showApiError((ApiResult) msg.obj, false);
                        }
                    }
                    break;
                default:
                    LogUtil2.logApiResponse("AddEseBankAppListFragment", (ApiResult) msg.obj);
                    AddEseBankAppListFragment.callUpdateEmptyState(owner, "networkError");
                    owner.showApiError((ApiResult) msg.obj, false);
                    break;
            }
        }
    }
}
