/*
 * Button listener for BaseFragment's error dialog when finishing is requested: finishes the host
 * activity, or logs when there is none, then dismisses the fragment's tracked alert.
 */
package unnamed;

import android.content.DialogInterface;

class ErrorDialogClickListener2 implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    ErrorDialogClickListener2(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        } else {
            LogUtil2.debug("BaseFragment", "showErrorDialog() : getActivity() is null");
        }

        fragment.dismissAlertDialog();
    }
}
