/*
 * Handles the company list reply, always hiding the loading dialog first. On message 17 with a
 * JSON object payload it parses the body into a map, lets the activity rebuild its companies and
 * pushes them to the adapter. Any other message shows the API error, and first retries login for
 * token or session failures.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCompanyListActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 가맹점 리스트 업데이트
 */
public class CompanyListHandler extends Handler {
	final SettingPinCompanyListActivity activity;
	
	public CompanyListHandler(SettingPinCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String resultCode = null;
		ApiResult apiResult = (ApiResult) msg.obj;

		activity.hideLoadingDialog();

		@SuppressWarnings("rawtypes")
		HashMap resultMap = null;

		switch (msg.what) {

		case 17:

			if (apiResult != null && apiResult.getPayload() instanceof JSONObject) {

				JSONObject jsonObj = (JSONObject) apiResult.getPayload();
				resultMap = new Gson().fromJson(jsonObj.toString(), new CompanyListMapTypeToken(this).getType());

				// Only a string "0" counts as success, because Gson reads a JSON number into a
				// Double, so a numeric 0 would print as "0.0".
				resultCode = String.valueOf(resultMap.get("resultCode"));

				if ("0".equals(resultCode)) {
					SettingPinCompanyListActivity.handleCompanyList(activity, resultMap);
					SettingPinCompanyListActivity.getAdapter(activity).setItems(SettingPinCompanyListActivity.getCompanies(activity));
				} else {
					activity.showApiError((ApiResult) msg.obj, false);

					if (DebugConfig.isShowLog) {
						ToastHelper.showToast(activity.getApplicationContext(), resultCode, Toast.LENGTH_LONG);
					}
				}
			}
			break;

		default:

			String errCode = apiResult.getValue();
			String errTag = apiResult.getTag();

			// Session and token failures are matched on the value and the listed codes on the tag;
			// either one triggers a login retry, and the error is still shown afterwards.
			if ("BrokenWalletToken".equals(errCode) || 
				"WalletTokenNull".equals(errCode) || 
				"SessionExpired".equals(errCode) || 
				"CIF1N1002".equals(errTag) || 
				"CIF2N1997".equals(errTag) || 
				"CIF2N1995".equals(errTag)) {

				LogUtil2.logApiResponse("SettingPinCompanyListActivity", apiResult);

				activity.retryLogin();
			}

			activity.showApiError((ApiResult) msg.obj, false);
			break;
		}
	}

}
