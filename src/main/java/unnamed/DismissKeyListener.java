/*
 * When a dialog closes, queues a KeyEventSender on AsyncTask's shared serial executor so a back
 * key press is injected.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

class DismissKeyListener implements DialogInterface.OnDismissListener {
    final EsePaymentFragment fragment;

    DismissKeyListener(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // sendKeyDownUpSync refuses to run on the main thread, hence the background executor.
        AsyncTask.execute(new KeyEventSender(this));
    }
}
