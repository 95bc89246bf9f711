/*
 * Consumes every touch on the ticket's WebView while the ticket is missing or invalid, and lets
 * touches through when the ticket is valid.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final TicketExpandedFragment owner;

	WebViewTouchListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return owner.ticketData == null || !owner.ticketData.isValid();
	}
}
