/*
 * Button handler that closes the current scanner popup and then shows an error dialog built from
 * the camera-service and unsupported-barcode strings, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

public class ScannerErrorDialogListener implements
		DialogInterface.OnClickListener {

	final BarcodeScannerActivity activity;

	public ScannerErrorDialogListener(final BarcodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BarcodeScannerActivity.dismissPopup(activity);

		BarcodeScannerActivity.showErrorDialog(activity, R.string.error_camera_service,
				R.string.error_bar_code_not_supported);
	}
}
