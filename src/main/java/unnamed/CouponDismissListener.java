/*
 * Dialog button listener for EsePaymentFragment that closes the dialog whichever button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class CouponDismissListener implements DialogInterface.OnClickListener {
    final EsePaymentFragment fragment;

    CouponDismissListener(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
