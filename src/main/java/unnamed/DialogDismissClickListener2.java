/*
 * Click handler that dismisses the custom dialog it was built with and changes no other state.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class DialogDismissClickListener2 implements View.OnClickListener
{
	final AddCardPaymentCreditActivity activity;
	final CustomDialogFragment dialog;

	public DialogDismissClickListener2(AddCardPaymentCreditActivity activity, CustomDialogFragment dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view)
	{
		this.dialog.dismiss();
	}
}
