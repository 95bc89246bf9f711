/*
 * OK handler for the unsupported-device dialog. It dismisses the dialog, sets result code 2000 on
 * the host activity and finishes it, leaving the screen.
 */
package unnamed;

import android.content.DialogInterface;

class FinishClickListener3 implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;

    FinishClickListener3(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.getActivity().setResult(2000);
        fragment.getActivity().finish();
    }
}
