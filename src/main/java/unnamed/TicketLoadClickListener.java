/*
 * Starts a CalendarSyncTask over the events from the fragment's collectItems when tapped, with a
 * TicketResultCallback that wraps this listener.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.WalletApplication;

class TicketLoadClickListener implements View.OnClickListener {
	final TicketExpandedFragment owner;

	TicketLoadClickListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		new CalendarSyncTask(WalletApplication.getInstance(), owner.collectItems())
			.setCallback(new TicketResultCallback(this))
				.execute();
	}
}
