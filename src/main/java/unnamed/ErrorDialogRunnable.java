/*
 * When run, shows the multi-window information dialog on the activity held weakly by the
 * ScannerLayout, and does nothing if that activity has been collected.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

class ErrorDialogRunnable implements Runnable {

	final ScannerLayout layout;

	ErrorDialogRunnable(final ScannerLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.activityRef.get() != null) {
			BarcodeScannerActivity activity = layout.activityRef.get();
			activity.showErrorDialog(activity.getString(
					R.string.dialog_title_information),
					activity.getString(R.string.multiwindow_error), true);
		}
	}
}
