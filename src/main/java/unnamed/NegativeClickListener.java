/*
 * Cancel handler for the install prompt; onClick does nothing, and the stored fragment is never
 * read.
 */
package unnamed;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;

    NegativeClickListener(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
