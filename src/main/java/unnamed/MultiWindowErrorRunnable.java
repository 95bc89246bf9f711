/*
 * Delayed form of the multi-window error dialog, which MultiWindowLayout posts after it removes an
 * old error fragment. It shows the dialog only if the activity has not yet been collected.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

class MultiWindowErrorRunnable implements Runnable {
    final MultiWindowLayout layout;

    MultiWindowErrorRunnable(MultiWindowLayout multiWindowLayout) {
        this.layout = multiWindowLayout;
    }

    public void run() {
        ExternalQRCodeActivity activity = this.layout.activityRef.get();
        if (activity != null) {
            activity.showErrorDialog(activity.getString(2131296420), activity.getString(2131297114), true);
        }
    }
}
