/*
 * Finishes the ExternalOtpCaptchaActivity on any dialog button click, without dismissing the
 * dialog or reading which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class FinishOnClickListener2 implements DialogInterface.OnClickListener {
	final ExternalOtpCaptchaActivity activity;

	public FinishOnClickListener2(ExternalOtpCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int value) {
		activity.finish();
	}
}
