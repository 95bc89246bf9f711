/*
 * Dismisses the retry dialog and calls openUrl again with the URL that showRetryDialog received,
 * which is held in packageName.
 */
package unnamed;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final TicketExpandedFragment owner;
	final String packageName;

	RetryDialogListener(TicketExpandedFragment fragment, String packageName2) {
		owner = fragment;
		packageName = packageName2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.openUrl(packageName);
	}
}
