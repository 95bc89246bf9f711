/*
 * Dialog button listener whose only action is to dismiss the dialog, whatever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncSscDetailActivity;

public class DismissDialogListener4 implements DialogInterface.OnClickListener {
	
	final PncSscDetailActivity activity;

	public DismissDialogListener4(final PncSscDetailActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onClick(final DialogInterface dialog, final int i) {
		dialog.dismiss();
	}
}
