/*
 * Handles the response to SkinFetcher's request and stores the returned skin id list where
 * BarcodeServiceManager.hasSkin reads it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SkinFetchHandler extends Handler {

    final SkinFetcher owner;

    SkinFetchHandler(SkinFetcher fetcher) {
        owner = fetcher;
    }

    @Override
    public void handleMessage(Message message) {

        ApiResult apiResult = (ApiResult) message.obj;
        int respCode = apiResult.getCode();
        // A code of -1 falls back to message.what, which then selects the branch.
        if (respCode == -1) {
            respCode = message.what;
        }

        switch (respCode) {
            case 17:
                JSONObject response = (JSONObject) ((ApiResult) message.obj).getPayload();
                Gson gson = new Gson();

                // Gson is used only to read resultCode, which must equal the string "0"; the list
                // itself comes from the original JSONObject.
                HashMap<String, Object> result = gson.fromJson(response.toString(),
                        new SkinIdTypeToken(this).getType());
                if (result.get("resultCode") != null
                        && result.get("resultCode").equals("0")) {
                    try {
                        JSONArray skinIdJSONArray = response.getJSONArray("skinIdList");
                        // An empty list leaves the previously stored skins unchanged; a missing
                        // "skinIdList" key throws and is only logged.
                        if (skinIdJSONArray != null && skinIdJSONArray.length() > 0) {
                            WalletProperties.getInstance().setBraberaSkins(owner.context, skinIdJSONArray.toString());
                        }
                    } catch (Exception e) {
                        LogUtil2.info("BarcodeServiceManager", "ERROR skinIdList");
                    }
                } else {
                    LogUtil2.logApiResponse("BarcodeServiceManager", apiResult);
                }
                break;
            // Any other code is only logged.
            default:
                LogUtil2.logApiResponse("BarcodeServiceManager", apiResult);
        }
    }
}
