/*
 * On dismissal of its dialog, starts a new thread that injects one back key press, because
 * Instrumentation's synchronous key injection cannot run on the main thread.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ManagePaymentFragment fragment;

    DialogDismissListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        new Thread(new BackKeyRunnable(this)).start();
    }
}
