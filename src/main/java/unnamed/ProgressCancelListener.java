/*
 * Cancel listener for BaseFragment's progress dialog: cancelling while the login state is 2
 * finishes the host activity, and in other states it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final BaseFragment fragment;

    ProgressCancelListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (LoginState.getState() == 2) {
            fragment.getActivity().finish();
        }
    }
}
