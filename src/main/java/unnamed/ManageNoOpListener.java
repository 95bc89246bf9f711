/*
 * Dialog button listener that does nothing itself; an AlertDialog still dismisses after its
 * standard buttons are pressed.
 */
package unnamed;

import android.content.DialogInterface;

class ManageNoOpListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    ManageNoOpListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
