/*
 * Runs after the token delete is answered. Message 17 toasts the unlinked title, clears the home
 * "new" status and wipes the cached card data. Other messages toast a removal error. Both paths
 * rebuild the screen through updateState2.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
class ClearCardHandler extends Handler {
	
	final CloListFragment fragment;

	ClearCardHandler(CloListFragment owner) {
		fragment = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() != null && !(fragment.getActivity().isFinishing())) {
			if (msg == null) return;
			if (msg.obj == null) return;
			switch (msg.what) {
			case 17:
				ToastHelper.showToast(fragment.getActivity(), 
	                	R.string.new_wallet_pay_unlinked_title, Toast.LENGTH_SHORT);
				WalletProperties.getInstance().setHomeNewStatus(fragment.context, false);
				// Emptying cachedValue2 here makes the updateState2 call below pick the EmptyToken
				// layout.
				fragment.clearCardData();
				break;
			default: 
				ToastHelper.showToast(fragment.getActivity(), 
					R.string.clo_removal_error, Toast.LENGTH_SHORT);
				break;
			}

			fragment.updateState2();
		}
	}
}
