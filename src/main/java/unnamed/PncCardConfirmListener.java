/*
 * Dialog button handler that flags PncCardActivity to return home and then registers it through
 * the activity's static helper, whatever button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardConfirmListener implements DialogInterface.OnClickListener {

	final PncCardActivity activity;

	public PncCardConfirmListener(final PncCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The return-home flag is set before registerListener runs, so the flag is already in
		// place when registration happens.
		PncCardActivity.setReturnToHome(this.activity, true);
		PncCardActivity.registerListener(this.activity);
	}

}
