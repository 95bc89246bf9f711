/*
 * Dismiss-button listener for the host-supplied sort dialog: it closes the dialog without sending
 * any sort code to the page.
 */
package unnamed;

import android.content.DialogInterface;

class SortDismissListener2 implements DialogInterface.OnClickListener {

	final StampViewClient client;
	
	SortDismissListener2(StampViewClient client) {
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
