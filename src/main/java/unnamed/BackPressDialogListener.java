/*
 * Dismisses the dialog on any button press and, only when goBack was set at construction, then
 * sends a back press to the fragment's host activity.
 */
package unnamed;

import android.content.DialogInterface;

class BackPressDialogListener implements DialogInterface.OnClickListener {
    final McomMembershipAddListFragment fragment;
    /**
     * Fixed per dialog; false makes the button a plain dismiss.
     */
    final boolean goBack;

    BackPressDialogListener(McomMembershipAddListFragment fragment, boolean goBack) {
        this.fragment = fragment;
        this.goBack = goBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (goBack) {
            fragment.getActivity().onBackPressed();
        }
    }
}
