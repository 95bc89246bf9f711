package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the progress shown while the stamp engine starts drops the pending start: the
 * waiting screen is not opened and its callback is told it failed.
 */
public class CancelResetListener implements DialogInterface.OnCancelListener {

    public void onCancel(DialogInterface dialog) {
        ActionCallback callback = StampEngine.pendingCallback;
        StampEngine.currentActivity = null;
        StampEngine.pendingIntent = null;
        StampEngine.pendingRequestCode = null;
        StampEngine.pendingCallback = null;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
