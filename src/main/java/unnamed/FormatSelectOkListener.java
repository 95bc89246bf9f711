/*
 * Confirms the chosen format: when the selected position lies within the format list, it finishes
 * the selection screen with the barcode value and format name as result extras, or with
 * RESULT_CANCELED if that list entry is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeFormatSelectActivity;

public class FormatSelectOkListener implements View.OnClickListener {

	final BarcodeFormatSelectActivity activity;

	public FormatSelectOkListener(final BarcodeFormatSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A selection outside the list, such as a negative position, leaves the screen open and
		// sets no result.
		if (BarcodeFormatSelectActivity.getSelectedPosition(activity) >= 0
				&& BarcodeFormatSelectActivity.getSelectedPosition(activity) < BarcodeFormatSelectActivity
						.getFormats(activity).size()) {
			BarcodeFormat format = BarcodeFormatSelectActivity.getFormats(activity).get(
					BarcodeFormatSelectActivity.getSelectedPosition(activity));

			if (format != null) {
				Intent data = new Intent();
				data.putExtra(
						"INTENT_KEY_BARCODE_VALUE",
						BarcodeFormatSelectActivity.getBarcodeValue(activity));
				data.putExtra(
						"INTENT_KEY_BARCODE_FORMAT",
						format.toString());
				activity.setResult(Activity.RESULT_OK, data);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}

			activity.finish();
		}
	}
}
