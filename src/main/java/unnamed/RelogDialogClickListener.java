/*
 * Retry button of the network-error dialog: runs the fragment's retryOperation, which already
 * dismisses the alert, so the following dismiss finds nothing left to do.
 */
package unnamed;

import android.content.DialogInterface;

class RelogDialogClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    RelogDialogClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.retryOperation();
        fragment.dismissAlertDialog();
    }
}
