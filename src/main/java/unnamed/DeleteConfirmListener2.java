/*
 * Delete-confirmation button handler that closes the dialog and, only for a position above zero,
 * clears the progress display and deletes the adapter's selected items.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final ManageActivity activity;
    final int position;
    final TicketListAdapter adapter;

    public DeleteConfirmListener2(ManageActivity activityRef, int position,
                                  TicketListAdapter adapter) {
        this.activity = activityRef;
        this.position = position;
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // new Handler() binds to the calling thread's looper, where EmptyRunnable2 runs one second
        // later.
        new Handler().postDelayed(new EmptyRunnable2(this), 1000L);
        dialogInterface.dismiss();
        // Position 0 and negative positions only close the dialog.
        if (position > 0) {
            activity.dismissProgress();
            activity.deleteSelected(adapter);
        }
    }
}
