/*
 * Handles declining an uninstall by moving DialogUnInstall on to the next package, or to pruning
 * and reporting when none remain.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

final class UnInstallNegativeListener implements DialogInterface.OnClickListener {

    private DialogUnInstall owner = null;

    UnInstallNegativeListener(final DialogUnInstall activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.advance();
    }
}
