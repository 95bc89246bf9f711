/*
 * Confirm-button handler for the failure alert from RequestCallback.onResult, matching the cancel
 * path: it dismisses the alert, then calls StampView.setJsResult with null for the same view.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampView;

class FailureClickListener implements DialogInterface.OnClickListener {

	final RequestCallback callback;
	
	FailureClickListener(RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		StampView.setJsResult(callback.handler.stampView, null);
	}

}
