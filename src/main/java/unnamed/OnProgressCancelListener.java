package unnamed;

import android.content.DialogInterface;

/**
 * Told how a task behind a progress dialog ended: finished, or cancelled by the user closing the
 * dialog (which is how this listener, set as the dialog's cancel listener, hears of it).
 */
public abstract class OnProgressCancelListener implements DialogInterface.OnCancelListener {
    public static final int EVENT_TASK_CANCELLED = 0;
    public static final int EVENT_TASK_FINISHED = 1;

    public void onCancel(DialogInterface dialog) {
        onCancelProgress(EVENT_TASK_CANCELLED);
    }

    public abstract void onCancelProgress(int taskEvent);
}
