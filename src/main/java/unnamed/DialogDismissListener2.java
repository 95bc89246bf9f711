/*
 * Dialog button listener that dismisses its dialog. The stored fragment reference is not used by
 * the click.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener
{

    final CloListFragment fragment;

    DialogDismissListener2(CloListFragment listFragment) {
        fragment = listFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
