/*
 * Takes the result message of a companion-app fetch on this handler's looper thread. It hides the
 * progress indicator, reloads the list, and then either processes the ApiResult or shows it as an
 * error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.search.view.CompanionAppSearchActivity;

public class CompanionAppSearchHandler extends Handler {
	final CompanionAppSearchActivity activity;

	public CompanionAppSearchHandler(CompanionAppSearchActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		this.activity.hideProgress();

		this.activity.reloadList();

		switch (message.what) {
		// Only message code 17 goes to handleResponse; any other code sends the same ApiResult to
		// showApiError.
		case 17:
			CompanionAppSearchActivity.handleResponse(activity, (ApiResult) message.obj);
			this.activity.updateListView();
			
			break;

		default:
			ApiResult response = (ApiResult) message.obj;

			this.activity.showApiError(response, false);
			this.activity.updateListView();
			break;
		}
	}
}
