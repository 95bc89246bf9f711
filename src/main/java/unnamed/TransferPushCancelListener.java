/*
 * Cancel-button handler for the transfer popup that only closes the dialog through the activity;
 * unlike the Back-key handler, it leaves the timer and payment bundle untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.common.push.view.TransferPushActivity;

public class TransferPushCancelListener implements DialogInterface.OnClickListener {

	final TransferPushActivity activity;

	public TransferPushCancelListener(TransferPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TransferPushActivity.closeDialog(activity);
	}

}
