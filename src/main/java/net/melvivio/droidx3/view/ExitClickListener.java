/*
 * Handles an exit click by stopping the library manager, sending the task to the background,
 * finishing the shared ActivityNotificationServiceInfo instance and then killing the app's own
 * process.
 */
package net.melvivio.droidx3.view;

import android.view.View;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

final class ExitClickListener implements View.OnClickListener {

    private ActivityNotificationServiceInfo info = null;

    ExitClickListener(final ActivityNotificationServiceInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(final View view) {
        // Uses the static instance rather than the stored info field, so that instance must be set
        // when the click arrives.
        DroidXLibraryManager.getInstance(ActivityNotificationServiceInfo.instance).stop();
        ActivityNotificationServiceInfo.instance.moveTaskToBack(true);
        ActivityNotificationServiceInfo.instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
