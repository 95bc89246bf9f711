/*
 * Dismiss handler for the failure alert: however the alert closes, it is removed from the view's
 * dialogs collection.
 */
package unnamed;

import android.content.DialogInterface;

class FailureDismissListener implements DialogInterface.OnDismissListener {

	final RequestCallback callback;

	FailureDismissListener(RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		callback.handler.stampView.dialogs.remove(dialog);
	}


}
