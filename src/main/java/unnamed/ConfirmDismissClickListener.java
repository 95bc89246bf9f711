/*
 * A dialog button listener that only dismisses the dialog its button belongs to, whatever button
 * index arrives, and leaves the fragment untouched.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    ConfirmDismissClickListener(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
