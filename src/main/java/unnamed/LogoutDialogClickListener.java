/*
 * Logout button of BaseFragment's login-required dialog: cancels the current login through
 * LoginState, then dismisses the fragment's tracked alert.
 */
package unnamed;

import android.content.DialogInterface;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    LogoutDialogClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoginState.getInstance(fragment.getActivity()).cancelLogin();
        fragment.dismissAlertDialog();
    }
}
