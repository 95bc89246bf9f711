/*
 * Back-key handler for the push popup that does the same teardown as the cancel button: it stops
 * the countdown, drops the payment bundle, then closes and finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.common.push.view.PushPopupActivity;

public class PushPopupKeyListener implements DialogInterface.OnKeyListener {

	final PushPopupActivity activity;

	public PushPopupKeyListener(PushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Timer and helper are each null-checked, so a missing one is skipped and the close
			// call still runs.
			if (PushPopupActivity.getTimer(activity) != null) {
				PushPopupActivity.getTimer(activity).cancel();
			}
			if (PushPopupActivity.getPushHelper(activity) != null) {
				PushPopupActivity.getPushHelper(activity).setPaymentBundle((Bundle) null);
			}
			PushPopupActivity.closeAndFinish(activity);
		}
		// Returns false for every key, Back included, so the dialog's default handling still
		// follows.
		return false;
	}
}
