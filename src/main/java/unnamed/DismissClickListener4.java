package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button whose sole effect is dismissing the dialog it belongs to.
 */
class DismissClickListener4
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    DismissClickListener4(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
