package net.melvivio.droidx3.view;

import android.content.DialogInterface;

/**
 * Only closes the stop-service dialog. Unlike StopServiceClickListener, it stops nothing.
 */
final class ServiceStopConfirmListener implements DialogInterface.OnClickListener {

    private DialogNotificationServiceStop service = null;

    ServiceStopConfirmListener(final DialogNotificationServiceStop service) {
        this.service = service;
    }

    @Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        DialogNotificationServiceStop.finishWithoutAnimation(service);
    }
}
