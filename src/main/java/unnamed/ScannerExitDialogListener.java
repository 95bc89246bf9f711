/*
 * Button handler that closes the current popup and ends the scanner activity with RESULT_CANCELED,
 * whichever button was pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

public class ScannerExitDialogListener implements
		DialogInterface.OnClickListener {

	final BarcodeScannerActivity activity;

	public ScannerExitDialogListener(final BarcodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		BarcodeScannerActivity.dismissPopup(activity);

		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
