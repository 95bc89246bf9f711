/*
 * Serves as the OK button of the error dialog built by showErrorDialog, and it does nothing except
 * dismiss that dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final OnlineCouponDetailFragment fragment;

	DismissDialogListener2(OnlineCouponDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
