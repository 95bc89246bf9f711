/*
 * Handles the card-info reply on the handler's thread. For message 17 it turns the JSON payload
 * into a string-keyed map. If resultCode is "0", it caches the card's last four digits, its type
 * and the cloToken in SecureKeyStore, then asks the fragment for the active offer list. Any other
 * message, any other resultCode or any exception ends in updateState2. Nothing runs once the
 * activity is gone or finishing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stores the linked card information returned by the server.
 * 
 *
 */
@SuppressLint("HandlerLeak")
class CardInfoHandler extends Handler {

	final CloListFragment fragment;

	CardInfoHandler(CloListFragment owner) {
		fragment = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Late replies are dropped because the branches below call into the fragment's activity.
		if (fragment.getActivity() != null && !(fragment.getActivity().isFinishing())) {
			switch (msg.what) {
			case 17:
				try {
					ApiResult result = (ApiResult) msg.obj;
					JSONObject jsonObj = (JSONObject) result.getPayload();
					Gson gson = new Gson();
					// Gson needs the full generic HashMap<String, Object> type, which a TypeToken
					// subclass keeps and a plain class literal would lose.
					Type type = new CardMapTypeToken(this).getType();	
					HashMap<String, Object> payLoad = gson.fromJson(jsonObj.toString(), type);

					Object resultCode = payLoad.get("resultCode");
					if (resultCode.equals("0")) {
						// If any of the three keys is missing, toString throws before anything is
						// cached, and the catch falls back to updateState2.
						String ccLast4 = payLoad.get("ccLast4").toString();
						String ccType = payLoad.get("ccType").toString();
						String cloToken = payLoad.get("cloToken").toString();
						if (ccLast4 != null) {
							SecureKeyStore.getInstance(fragment.context).setCachedValue3(fragment.context, ccLast4);
						}
						if (ccType != null) {
							SecureKeyStore.getInstance(fragment.context).setCachedValue4(fragment.context, ccType);
						}
						if (cloToken != null) {
							SecureKeyStore.getInstance(fragment.context).setCachedValue2(fragment.context, cloToken);
						}

						// Continues the chain from checkToken. CloListHandler then refreshes the
						// view state.
						fragment.requestActiveList();
					}
					else
						fragment.updateState2();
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
}
