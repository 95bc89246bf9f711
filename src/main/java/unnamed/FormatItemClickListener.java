/*
 * Handles a tap on a format row: it makes the tapped row's box the only checked one, stores the
 * row's tagged position as the activity's selection, and enables the OK button.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeFormatSelectActivity;

public class FormatItemClickListener implements View.OnClickListener {

	final BarcodeFormatSelectActivity activity;

	public FormatItemClickListener(final BarcodeFormatSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Every box the adapter registered is unchecked first, so the tapped row ends up the only
		// checked box among them.
		for (CheckBox checkBox : BarcodeFormatSelectActivity.getCheckBoxes(activity)) {
			checkBox.setChecked(false);
		} 
		CheckBox check = (CheckBox) v.findViewById(R.id.formatcheck);
		check.setChecked(true);

		// The tag is the Integer position set in BarcodeFormatAdapter.getView.
		BarcodeFormatSelectActivity.setSelectedPosition(activity, (Integer) v.getTag());

		if (BarcodeFormatSelectActivity.getOkButton(activity) != null) {
			BarcodeFormatSelectActivity.getOkButton(activity).setEnabled(true);
		}
	}
}
