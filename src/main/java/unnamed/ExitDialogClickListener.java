/*
 * Exit button of BaseFragment's network-error dialog: finishes the host activity through exitApp,
 * then dismisses the fragment's tracked alert.
 */
package unnamed;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final BaseFragment fragment;

    ExitDialogClickListener(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.exitApp();
        fragment.dismissAlertDialog();
    }
}
