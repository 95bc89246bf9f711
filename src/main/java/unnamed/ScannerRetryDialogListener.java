/*
 * Retry button handler that restarts the preview on an opened camera or opens the camera
 * otherwise, then resumes scanning and closes the popup.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

public class ScannerRetryDialogListener implements
		DialogInterface.OnClickListener {

	final BarcodeScannerActivity activity;

	public ScannerRetryDialogListener(final BarcodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Expects the activity to have a camera controller, because this listener does not check
		// it for null.
		if (BarcodeScannerActivity.getCameraController(activity).isOpened()) {
			BarcodeScannerActivity.getCameraController(activity).startPreview();
		} else {
			BarcodeScannerActivity.openCamera(activity);
		}
		
		activity.startScanning();

		BarcodeScannerActivity.dismissPopup(activity);

	}
}
