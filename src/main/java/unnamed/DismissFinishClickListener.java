/*
 * On any dialog button click, dismisses the dialog first and then finishes the
 * ExternalOtpCaptchaActivity, without looking at which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class DismissFinishClickListener implements DialogInterface.OnClickListener {
	final ExternalOtpCaptchaActivity activity;

	public DismissFinishClickListener(ExternalOtpCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
