/*
 * When the dialog is cancelled, asks the ExternalOtpCaptchaActivity to check the ticket status,
 * then finishes it, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class DelayedFinishCancelListener implements DialogInterface.OnCancelListener {
	final ExternalOtpCaptchaActivity activity;

	public DelayedFinishCancelListener(ExternalOtpCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dlg) {
		activity.checkTicketStatus();
		activity.finish();
	}
}
