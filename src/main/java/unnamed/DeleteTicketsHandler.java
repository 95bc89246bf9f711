/*
 * Tracks deletions started by DeleteTicketsClickListener: each 102 message adds arg1 to the
 * fragment's completedCount, and once that matches pendingCount the engine stops and a
 * BaseActivity's loading dialog is hidden; a 103 message only stops the engine.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class DeleteTicketsHandler extends Handler {

    final DeleteTicketsClickListener listener;

    DeleteTicketsHandler(final DeleteTicketsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 102:
                listener.fragment.completedCount += message.arg1;
                // Both counters live on the fragment and are reset by the click handler before the
                // batch starts.
                if (listener.fragment.pendingCount == listener.fragment.completedCount) {
                    TicketManageEngine.getInstance().stop();
                    if (listener.fragment.getActivity() instanceof BaseActivity) {
                        ((BaseActivity) listener.fragment.getActivity()).hideLoadingDialog();
                    }
                }
                break;
            case 103:
                TicketManageEngine.getInstance().stop();
                break;
        }
    }
}
