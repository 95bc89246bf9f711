/*
 * On any dialog button, turns the location-use setting on in WalletProperties, dismisses the
 * dialog and finishes the ExternalOtpCaptchaActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class ResetAndFinishClickListener implements DialogInterface.OnClickListener {
	final ExternalOtpCaptchaActivity activity;

	public ResetAndFinishClickListener(ExternalOtpCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int index) {
		WalletProperties.getInstance().setUseLocation(activity.getApplicationContext(), true);
		dlg.dismiss();
		activity.finish();
	}
}
