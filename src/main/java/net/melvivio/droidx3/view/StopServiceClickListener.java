/*
 * Stops the running service or library manager that matches the cache mode, then closes the
 * DialogNotificationServiceStop activity without animation.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;
import android.content.Intent;

import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

final class StopServiceClickListener implements DialogInterface.OnClickListener {

    private DialogNotificationServiceStop activity = null;

    StopServiceClickListener(final DialogNotificationServiceStop activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Mode 1 stops the service named by apkServiceName through an intent. Any other mode stops
        // DroidXLibraryManager directly.
        if(ScanResultCache.getMode() == 1) {
            Intent serviceIntent = new Intent(DialogNotificationServiceStop.apkServiceName);
            activity.stopService(serviceIntent);
        } else {
            DroidXLibraryManager.getInstance().stop();
        }
        // Runs on both branches, so the dialog activity closes whichever component was stopped.
        DialogNotificationServiceStop.finishWithoutAnimation(activity);
    }
}
