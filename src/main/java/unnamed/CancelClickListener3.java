/*
 * Cancel handler passed by showConfirmDialog; its onClick does nothing, and the stored fragment is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;

    CancelClickListener3(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
