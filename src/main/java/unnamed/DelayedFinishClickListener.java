/*
 * Handles a click on any dialog button like the cancel listener does: it runs the activity's
 * ticket status check, then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class DelayedFinishClickListener implements DialogInterface.OnClickListener {
	final ExternalOtpCaptchaActivity activity;

	public DelayedFinishClickListener(ExternalOtpCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.checkTicketStatus();
		activity.finish();
	}
}
