/*
 * Closes a DialogNotificationServiceStop activity through its no-animation finish helper without
 * stopping any service, leaving it running.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

final class ServiceStopConfirmListener implements DialogInterface.OnClickListener {

    private DialogNotificationServiceStop activity = null;

    ServiceStopConfirmListener(final DialogNotificationServiceStop activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        DialogNotificationServiceStop.finishWithoutAnimation(activity);
    }
}
