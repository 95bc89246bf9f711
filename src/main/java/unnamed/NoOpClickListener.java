/*
 * A dialog button listener whose onClick is empty, so pressing its button triggers no action of
 * its own.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    NoOpClickListener(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
