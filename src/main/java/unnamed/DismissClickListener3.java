/*
 * Dialog button handler that dismisses the dialog whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener
{
	final AddCardPaymentFragment fragment;

	DismissClickListener3(AddCardPaymentFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
