/*
 * Consumes every long press on the ticket's WebView by returning true, so no other long-click
 * handling runs.
 */
package unnamed;

import android.view.View;

class NoLongClickListener implements View.OnLongClickListener {
	final TicketExpandedFragment owner;

	NoLongClickListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
