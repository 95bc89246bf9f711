/*
 * Cancel button handler for the scanner screen that marks scanning as stopped before finishing
 * with RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

public class ScannerCancelClickListener implements View.OnClickListener {

	final BarcodeScannerActivity activity;

	public ScannerCancelClickListener(final BarcodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BarcodeScannerActivity.setScanStopped(activity, true);
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
