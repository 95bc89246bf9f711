/*
 * Back-key handler for the transfer popup: it cancels the countdown and clears the payment bundle
 * where each is present, then closes the dialog through the activity; other keys are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.common.push.view.TransferPushActivity;

public class TransferPushKeyListener implements DialogInterface.OnKeyListener {

	final TransferPushActivity activity;

	public TransferPushKeyListener(TransferPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TransferPushActivity.getTimer(activity) != null) {
				TransferPushActivity.getTimer(activity).cancel();
			}
			if (TransferPushActivity.getPushHelper(activity) != null) {
				TransferPushActivity.getPushHelper(activity).setPaymentBundle((Bundle) null);
			}
			TransferPushActivity.closeDialog(activity);
		}
		// Returns false for every key, so the dialog's default handling still runs after the
		// teardown, including for Back.
		return false;
	}
}
