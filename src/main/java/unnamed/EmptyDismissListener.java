/*
 * Dismiss listener attached by showInstallPrompt; onDismiss does nothing, and the stored fragment
 * is never read.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final AddEseBankAppListFragment fragment;

    EmptyDismissListener(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
