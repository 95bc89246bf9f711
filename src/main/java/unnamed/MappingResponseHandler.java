/*
 * Handles the mapping lookup response for the CLO list fragment. For message code 17 with
 * resultCode "0", it parses IDBindings, stores the first mappingId when none is cached yet, and
 * passes each partnerKey on as pending. It then requests the active list when cached value 2 holds
 * text (the registration handler stores the card token there), or the full CLO list otherwise.
 * Other codes, failed results and exceptions call updateState2. Messages are dropped once the
 * fragment has no activity or the activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class MappingResponseHandler extends Handler
{

    final CloListFragment fragment;

    MappingResponseHandler(CloListFragment fragment2) {
        fragment = fragment2;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void handleMessage(Message msg) {

        if ((fragment.getActivity() == null) || fragment.getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
        case 17:
            try {
                JSONObject payload = (JSONObject) ((ApiResult) msg.obj).getPayload();
                Gson gson = new Gson();

                Type type = new ResponseMapTypeToken(this).getType();

                HashMap<String, Object> response = gson.fromJson(payload.toString(), type);

                // As in the registration handler, only the string "0" counts as success. A numeric
                // 0 parsed into an Object is a Double and fails this check.
                if ((response.get("resultCode") == null) || !response.get("resultCode").equals("0")) {
                    fragment.updateState2();
                    break;
                }

                // A missing IDBindings key makes getJSONArray throw. The catch then calls
                // updateState2 instead of requesting a list.
                JSONArray bindings = payload.getJSONArray("IDBindings");
                if (bindings != null) {
                    type = new MappingListTypeToken(this).getType();

                    Collection<HashMap> capableDevices = gson.fromJson(bindings.toString(), type);

                    for (HashMap binding : capableDevices) {
                        // Only the first mappingId is stored while the cache is empty. For
                        // example, with bindings A then B and an empty cache, A is stored and B is
                        // skipped because the cache is no longer empty.
                        if (SecureKeyStore.getInstance(fragment.context).getCachedValue1().isEmpty()
                                && (binding.get("mappingId") != null)) {
                            SecureKeyStore.getInstance(fragment.context).setCachedValue1(fragment.context,
                                    binding.get("mappingId").toString());
                        }
                        if (binding.get("partnerKey") != null) {
                            // Every binding with a partnerKey is passed to setPendingKey in array
                            // order, so the last such binding is handed over last.
                            SecureKeyStore.getInstance(fragment.context).setPendingKey(binding.get("partnerKey").toString());
                        }
                    }
                }

                if (!TextUtils.isEmpty(SecureKeyStore.getInstance(fragment.context).getCachedValue2())) {
                    fragment.requestActiveList();
                } else {
                    fragment.requestCloList();
                }

            } catch (Exception e) {
                e.printStackTrace();
                fragment.updateState2();
            }
            break;
        default:
            fragment.updateState2();
        }
    }

}
