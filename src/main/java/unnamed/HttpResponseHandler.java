/*
 * Receives the result message for the request that openUrl starts. It always closes the progress
 * dialog first, so the dialog also closes for a null result, and it passes a non-null ApiResult on
 * to the fragment's handleResponse.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class HttpResponseHandler extends Handler {
	final TicketExpandedFragment owner;

	HttpResponseHandler(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		owner.dismissProgressDialog();

		if (result != null) {
			if (msg.obj instanceof ApiResult) {
				owner.handleResponse((ApiResult) msg.obj);
			} else {
				owner.showErrorDialog("Http Response Error : " + result.getType());
			}
		}
	}
}
