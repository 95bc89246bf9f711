/*
 * Handles the manual-entry dialog's buttons for the scanner activity. OK with non-empty text opens
 * BarcodeFormatSelectActivity for a result, passing the typed value and the name of every ZXing
 * format. Cancel closes the popup and ends the scanner with RESULT_CANCELED, and nothing happens
 * if the activity has no input dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeFormatSelectActivity;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

import java.util.ArrayList;

public class ScannerInputDialogListener implements
		DialogInterface.OnClickListener {

	final BarcodeScannerActivity activity;

	public ScannerInputDialogListener(final BarcodeScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (BarcodeScannerActivity.getInputDialog(activity) == null) {
			return;
		}

		if (which == DialogInterface.BUTTON_POSITIVE) {
			String value = BarcodeScannerActivity.getInputDialog(activity).releaseResources();
			// Null or empty text starts nothing and leaves the popup open.
			if (value != null && value.length() != 0) {
				Intent intent = new Intent(activity,
						BarcodeFormatSelectActivity.class);

				ArrayList<String> formatStringList = new ArrayList<String>();

				// Every ZXing format is offered, not only BarcodeScanner.supportedFormats.
				for (BarcodeFormat f : BarcodeFormat.values()) {
					formatStringList.add(f.toString());
				}

				intent.putExtra(
						"EXTRA_BARCODE_TYPES_ARRAY",
						formatStringList);
				intent.putExtra(
						"EXTRA_BARCODE_VALUE", value);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// The popup is dismissed before the selection screen starts.
				BarcodeScannerActivity.dismissPopup(activity);

				activity.startActivityForResult(
						intent,
						10);
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {

			BarcodeScannerActivity.dismissPopup(activity);

			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}

	}
}
