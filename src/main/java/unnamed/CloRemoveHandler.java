package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Unlinks the card once the server confirmed the removal.
 * 
 *
 */
@SuppressLint("HandlerLeak")
class CloRemoveHandler extends Handler {
	
	final CloListFragment fragment;

	CloRemoveHandler(CloListFragment owner) {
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
				CloResponse response = CloManager.getInstance().parseResponse(result);
				// Only a "success" state goes on to delete the token. Any other name shows a toast
				// and dismisses the progress dialog.
				if ("success".equals(response.getResponseCode())) {
					CloManager.getInstance().deleteToken(fragment.getActivity(), fragment.clearHandler);
				} else {
					ToastHelper.showToast(fragment.getActivity(), 
							R.string.clo_removal_error, Toast.LENGTH_SHORT);
					fragment.updateState2();
				}
				break;
			default:
				// Shows a toast on failure, and updateState2 dismisses the progress dialog.
				ToastHelper.showToast(fragment.getActivity(), 
						R.string.clo_removal_error, Toast.LENGTH_SHORT);
				fragment.updateState2();
				break;
			}

		}
	}
}
