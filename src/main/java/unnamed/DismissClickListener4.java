/*
 * Dismisses the dialog whose button was pressed and does nothing else, ignoring the button index
 * and the stored fragment.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener4
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    DismissClickListener4(AddCardPaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }
}
