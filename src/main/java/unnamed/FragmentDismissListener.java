/*
 * Dialog button handler holding the payment fragment; whatever button index it receives, it only
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class FragmentDismissListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    FragmentDismissListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
