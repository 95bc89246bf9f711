/*
 * Whenever its dialog is dismissed, whether by a button or by cancelling, asks the payment
 * fragment to run checkPinRegistration.
 */
package unnamed;

import android.content.DialogInterface;

class PinCheckDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final AddCardPaymentFragment fragment;

    public void onDismiss(DialogInterface dialoginterface)
    {
        fragment.checkPinRegistration();
    }

    PinCheckDismissListener(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
