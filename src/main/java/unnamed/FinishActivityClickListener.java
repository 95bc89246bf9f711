/*
 * Dialog button handler that dismisses the dialog and then finishes the add-card activity, so
 * pressing the button closes the whole screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class FinishActivityClickListener implements DialogInterface.OnClickListener
{
	final AddCardPaymentCreditActivity activity;

	public FinishActivityClickListener(AddCardPaymentCreditActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.activity.finish();
	}
}
