/*
 * Cancel handler for the store choice dialog; onClick does nothing, and the stored fragment is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;

    NeutralClickListener(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
