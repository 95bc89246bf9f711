/*
 * Handles API result messages for PncSscDetailActivity, holding the activity only weakly so a
 * pending message does not keep it alive. Every delivered message first hides the loading dialog.
 * For what 17 with a successful result, it searches the returned payment method list for the
 * activity's wallet key. If the key is absent, it shows a toast and finishes the activity. Any
 * other what only logs the response.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncSscDetailActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class PncSscDetailHandler extends Handler {
	private final WeakReference<PncSscDetailActivity> activityRef;

	// The listener argument is not used.
	public PncSscDetailHandler(final PncSscDetailActivity activity, final CouponHomeClickListener listener) {
		this(activity);
	}

	private PncSscDetailHandler(final PncSscDetailActivity activity) {
		this.activityRef = new WeakReference<PncSscDetailActivity>(activity);
	}

	@Override
	public void handleMessage(final Message msg) {
		final PncSscDetailActivity activity = this.activityRef.get();
		// Messages arriving after the activity has been collected or has started finishing are
		// dropped without hiding anything.
		if (activity != null && !activity.isFinishing()) {
			activity.hideLoadingDialog();
			switch (msg.what) {
			case 17:
				if (msg.obj != null && msg.obj instanceof ApiResult) {
					final ApiResult response = (ApiResult) msg.obj;
					// Success means tag "0", compared ignoring case, together with code 5; any
					// other result ends the case with no action.
					if (response.getTag().equalsIgnoreCase("0")
							&& response.getCode() == 5) {
						// A JSON or cast failure anywhere in this block is swallowed, leaving the
						// activity open.
						try {
							final JSONObject payload = (JSONObject) response
									.getPayload();
							if (payload != null
									&& payload.has("paymentMethodList")) {
								final JSONArray jsonArray = payload
										.getJSONArray("paymentMethodList");
								for (int i = 0; i < jsonArray.length(); i++) {
									final JSONObject paymentMethod = (JSONObject) jsonArray
											.get(i);
									// An entry without walletKey reads as the empty default.
									if (paymentMethod.optString("walletKey", "")
											.equals(PncSscDetailActivity.getWalletKey(activity))) {
										// The payment is still registered.
										return;
									}
								}
								// Reached only when no entry matched, which includes an empty
								// list.
								ToastHelper.showToast(activity.getBaseContext(),
										R.string.spay_unregister_payments,
										Toast.LENGTH_SHORT);
								activity.finish();
							}
						} catch (final Exception e) {
						}
					}
				}
				break;
			default:
				// The cast assumes msg.obj is an ApiResult or null; any other object throws
				// ClassCastException.
				LogUtil2.logApiResponse("PncSscDetailActivity",
						(ApiResult) msg.obj);
				break;
			}
		}
	}
}
