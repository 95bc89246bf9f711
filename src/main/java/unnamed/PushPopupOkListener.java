/*
 * OK-button handler for the push popup: it stops the countdown so the timer cannot auto-close the
 * popup, then runs the network check and launches the next step, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.common.push.view.PushPopupActivity;

public class PushPopupOkListener implements DialogInterface.OnClickListener {

	final PushPopupActivity activity;

	public PushPopupOkListener(PushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PushPopupActivity.getTimer(activity).cancel();
		activity.checkNetworkAndProceed();
		PushPopupActivity.launchNext(activity);
	}

}
