/*
 * OK-button handler for the transfer popup that hands control entirely to the activity's
 * partner-flow launch, without touching the timer or dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.common.push.view.TransferPushActivity;

public class TransferPushOkListener implements DialogInterface.OnClickListener {

	final TransferPushActivity activity;

	public TransferPushOkListener(TransferPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.launchPartnerFlow();
	}

}
