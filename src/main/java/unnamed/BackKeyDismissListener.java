/*
 * When a dialog is dismissed, queues a task on AsyncTask's shared background executor, and that
 * task injects a Back key press after the dialog has gone.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class BackKeyDismissListener implements DialogInterface.OnDismissListener {
    final EseBankCardDetailActivity activity;

    public BackKeyDismissListener(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs off the main thread because Instrumentation's synchronous key injection must not be
        // called from the main thread.
        AsyncTask.execute(new BackKeyRunnable2(this));
    }
}
