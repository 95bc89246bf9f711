/*
 * Dialog button handler that dismisses the dialog and then finishes PncCardActivity, whatever
 * button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardCancelListener2 implements DialogInterface.OnClickListener {

	final PncCardActivity activity;

	public PncCardCancelListener2(final PncCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int i) {
		dialog.dismiss();
		this.activity.finish();

	}

}
