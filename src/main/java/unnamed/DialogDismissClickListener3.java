/*
 * A view click listener that dismisses the custom dialog fragment given at construction, whichever
 * view was clicked. The stored fragment is not changed.
 */
package unnamed;

import android.view.View;

class DialogDismissClickListener3
    implements android.view.View.OnClickListener
{

    final AddCardPaymentFragment fragment;
    final CustomDialogFragment dialog;

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    DialogDismissClickListener3(AddCardPaymentFragment paymentFragment, CustomDialogFragment dialogFragment)
    {
        fragment = paymentFragment;
        dialog = dialogFragment;
    }
}
