/*
 * When a dialog button is pressed, dismisses the dialog and sets result code 2000 on the hosting
 * activity before finishing it, so the caller receives that code.
 */
package unnamed;

import android.content.DialogInterface;

class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        fragment.getActivity().setResult(2000);
        fragment.getActivity().finish();
    }

    FinishClickListener(AddCardPaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }
}
