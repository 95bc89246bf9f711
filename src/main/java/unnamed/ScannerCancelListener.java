/*
 * When a dialog over the scanner is cancelled, restarts the camera preview and scanning, or does
 * nothing if the activity has no camera controller.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

public class ScannerCancelListener implements DialogInterface.OnCancelListener {

	final BarcodeScannerActivity activity;

	public ScannerCancelListener(final BarcodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (BarcodeScannerActivity.getCameraController(activity) == null) {
			return;
		}

		BarcodeScannerActivity.getCameraController(activity).startPreview();
		activity.startScanning();
	}
}
