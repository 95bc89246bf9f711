/*
 * Handles address-search API replies for SearchPostCodeActivity and re-enables the search
 * controls. Message.what is the API code and Message.obj the ApiResult. Only code 17 with a JSON
 * payload whose resultCode is "0" delivers a parsed map to deliverResults. Any other outcome with
 * a non-null ApiResult delivers null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchPostCodeHandler extends Handler {
	final SearchPostCodeActivity activity;

	public SearchPostCodeHandler(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		// The progress bar, input and both tabs are restored before the null check, so even a
		// message without an ApiResult unlocks the UI.
		SearchPostCodeActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
		SearchPostCodeActivity.getKeywordInput(activity).setEnabled(true);
		SearchPostCodeActivity.getTabHost(activity).getTabWidget().getChildTabViewAt(0).setEnabled(true);
		SearchPostCodeActivity.getTabHost(activity).getTabWidget().getChildTabViewAt(1).setEnabled(true);

		boolean result = false;
		int apiId = msg.what;
		ApiResult apiResult = (ApiResult) msg.obj;
		if (apiResult == null) {
			// A null ApiResult returns here, so deliverResults is not called at all in that case.
			return;
		}
		switch (apiId) {
		case 17:
			HashMap<String, Object> resultTypeMap = null;

			if (apiResult.getPayload() instanceof JSONObject) {
				JSONObject resultJson = (JSONObject) apiResult.getPayload();
				String jsonString = resultJson.toString();

				resultTypeMap = new Gson().fromJson(jsonString, new HashMapTypeToken(this).getType());
			}

			if (resultTypeMap != null) {
				// A resultCode other than "0" shows the error toast. A payload that is not a
				// JSONObject shows no toast but still ends with deliverResults(null).
				if ("0".equals((String) resultTypeMap.get("resultCode"))) {

					if (SearchPostCodeActivity.isRoadAddressType(activity)) {
						// Gson parses JSON numbers into Double, so totalCount goes through its
						// string form: a value of 35.0 parses back to 35. Only road-address
						// searches store the total used for paging.
						SearchPostCodeActivity.setTotalCount(activity,
								(int) Double.parseDouble(resultTypeMap.get("totalCount").toString()));
					}

					SearchPostCodeActivity.deliverResults(activity, resultTypeMap);

					result = true;

				} else {
					ToastHelper.showToast(activity, String.format(activity.getString(R.string.sso_err_msg_w_param10),
							activity.getString(R.string.string_address)), Toast.LENGTH_SHORT);
				}
			}
			break;

		default:
			LogUtil2.logApiResponse("SearchPostCodeActivity", apiResult);
			ToastHelper.showToast(activity, String.format(activity.getString(R.string.sso_err_msg_w_param10),
					activity.getString(R.string.string_address)), Toast.LENGTH_SHORT);
			break;
		}

		if (!result) {
			SearchPostCodeActivity.deliverResults(activity, null);
		}
	};
}
