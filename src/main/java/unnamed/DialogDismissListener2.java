package unnamed;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener
{

    final CloListFragment fragment;

    DialogDismissListener2(CloListFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. No fragment method is called.
        dialog.dismiss();
    }

}
