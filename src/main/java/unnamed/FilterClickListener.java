/*
 * Handles a click in the action bar's spinner dropdown. It first detaches the dropdown, then
 * compares the clicked view's String tag with slot 0 of the fragment's label arrays to check or
 * uncheck every row. A null view, a null tag or a non-String tag does nothing beyond closing the
 * dropdown.
 */
package unnamed;

import android.view.View;

class FilterClickListener implements OnItemViewClickListener {
    final TicketListFragment owner;

    FilterClickListener(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemViewClick(View view) {
        this.owner.cabSpinner.detachFromWindowSafely();
        if (view != null && view.getTag() != null) {
            if (view.getTag() instanceof String) {
                if (((String) view.getTag()).equals(this.owner.selectAllLabels[0])) {
                    this.owner.ticketAdapter.selectAll(true);
                } else if (((String) view.getTag()).equals(this.owner.deselectAllLabels[0])) {
                    this.owner.ticketAdapter.selectAll(false);
                }
            }

        }
    }
}
