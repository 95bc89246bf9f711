/*
 * Closes the format-selection screen with RESULT_CANCELED, so the caller that started it for a
 * result gets neither a barcode value nor a format.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeFormatSelectActivity;

public class FormatSelectCancelListener implements View.OnClickListener {

	final BarcodeFormatSelectActivity activity;

	public FormatSelectCancelListener(final BarcodeFormatSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
