/*
 * Cancel handler for the failure alert built in RequestCallback.onResult: it dismisses the alert,
 * then passes null to StampView.setJsResult for the callback's view.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampView;

class FailureCancelListener implements DialogInterface.OnCancelListener {

	final RequestCallback callback;
	
	FailureCancelListener(RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		
		StampView.setJsResult(callback.handler.stampView, null);
	}

}
