package unnamed;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; no fragment state changes.
 */
class DismissClickListener3 implements DialogInterface.OnClickListener
{
	final AddCardPaymentFragment fragment;

	DismissClickListener3(AddCardPaymentFragment paramAddCardPaymentFragment)
	{
		this.fragment = paramAddCardPaymentFragment;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
