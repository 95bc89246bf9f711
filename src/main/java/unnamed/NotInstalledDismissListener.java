/*
 * Dismisses the dialog shown when the calendar provider package is unavailable, with no further
 * action.
 */
package unnamed;

import android.content.DialogInterface;

class NotInstalledDismissListener implements DialogInterface.OnClickListener {
	final TicketExpandedFragment owner;

	NotInstalledDismissListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
