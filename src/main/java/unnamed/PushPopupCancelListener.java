/*
 * Cancel-button handler for the push popup: it stops the countdown, clears the helper's payment
 * bundle, then closes through the activity's close-and-finish routine.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sec.android.wallet.v25.common.push.view.PushPopupActivity;

public class PushPopupCancelListener implements DialogInterface.OnClickListener {

	final PushPopupActivity activity;

	public PushPopupCancelListener(PushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Timer and helper are not null-checked here, unlike in the Back-key handler, so both must
		// exist when the button is clicked.
		PushPopupActivity.getTimer(activity).cancel();
		PushPopupActivity.getPushHelper(activity).setPaymentBundle((Bundle) null);
		PushPopupActivity.closeAndFinish(activity);
	}

}
