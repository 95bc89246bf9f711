/*
 * Forwards a click on any view to the fragment's openCalendarEvent, whichever view was clicked.
 */
package unnamed;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TicketExpandedFragment fragment;

    RefreshClickListener(final TicketExpandedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.openCalendarEvent();
    }
}
