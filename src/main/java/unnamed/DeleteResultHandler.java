/*
 * Handles the reply to deleting one offer. Message 17 toasts success and reloads the active list,
 * and 273 toasts a removal error. Any other message goes to showApiError. Every reply that passes
 * the guards then dismisses the progress dialog, and this handler never calls updateState2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DeleteResultHandler extends Handler {
	
	final CloListFragment fragment;
	
	DeleteResultHandler(CloListFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() != null && !(fragment.getActivity().isFinishing())) {
			if (msg == null) return;
			if (msg.obj == null) return;
			ApiResult result = (ApiResult) msg.obj;
			switch (msg.what) {
			case 17:
				ToastHelper.showToast(fragment.getActivity(), 
						R.string.clo_delete_success, Toast.LENGTH_SHORT);
				// request the list
				fragment.requestActiveList();
				break;
			case 273:
				ToastHelper.showToast(fragment.getActivity(), 
						R.string.clo_removal_error, Toast.LENGTH_SHORT);
				break;
			default:
				fragment.showApiError(result, false);
				break;
			}
			fragment.dismissProgressDialog();
		}
	}
}
