/*
 * Handles the delete dialog's positive button. It dismisses the dialog, shows the fragment's
 * progress dialog and starts deleting the selected tickets. It also posts a one-second delayed
 * runnable whose run method does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TicketListFragment owner;

    DeleteConfirmListener(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Handler handler = new Handler();
        Runnable runnable = new NoOpRunnable(this);
        handler.postDelayed(runnable, 1000L);
        dialogInterface.dismiss();
        this.owner.showProgressDialog();
        this.owner.deleteSelected();
    }
}
