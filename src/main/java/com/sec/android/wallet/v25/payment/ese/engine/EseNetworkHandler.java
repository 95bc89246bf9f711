/*
 * Receives the issued-cards server reply for an ExecuteEseTask, on the Looper of the thread that
 * built the task. A message with what 17 whose payload is a JSONObject with resultCode "0" is
 * passed, with the cards set through setEseData, to responseIssuedCardListFromServer. Any other
 * message code marks SERVER_FAILED and stores the result for the failure broadcast.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.CardDetails;
import unnamed.LogUtil2;

/**
 * Network handler class
 * 
 */
class EseNetworkHandler extends Handler {
    private ArrayList<CardDetails> mUpdateEseItems;
    final ExecuteEseTask task;

    EseNetworkHandler(ExecuteEseTask task) {
        super();
        this.task = task;
    }

    public void setEseData(ArrayList<CardDetails> updateItems) {
        // Must be set before the request starts, because a reply merges into this list.
        mUpdateEseItems = updateItems;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = (ApiResult) msg.obj;

        switch (msg.what) {
            case 17: {

                HashMap<String, Object> resultMap = null;

                if (result != null && result.getPayload() instanceof JSONObject) {
                    JSONObject object = (JSONObject) result.getPayload();

                    Gson gson = new Gson();
                    resultMap = gson.fromJson(object.toString(),
                            new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                }

                if (resultMap != null) {
                    String resultCode = (String) resultMap
                            .get("resultCode");

                    if ("0".equals(resultCode)) {
                        task.responseIssuedCardListFromServer(resultMap,
                                mUpdateEseItems);
                    }
                    resultMap.clear();
                }

                break;

            }

            default: {
                LogUtil2.logApiResponse(EseManager.TAG, result);
                task.manager.status = EseStatus.ESE_SERVER_FAILED;
                task.errorMsg = result;
                break;
            }
        }
        // Cleared after every branch, and after any DB work, which ends the task's wait loop. A
        // message 17 with another result code just ends the wait and leaves status at RUNNING.
        task.mFNetworkJob = false;
    }
}
