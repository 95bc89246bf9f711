/*
 * Receives PaymentListAdapter row events: plain clicks, long clicks and action-button clicks, each
 * with the row position.
 */
package unnamed;

import android.view.View;

public interface OnItemActionListener {
    public void onItemClicked(final View clickedView, int position);
    
    public void onItemLongClicked(final View clickedView, int position);

    public void onItemButtonClicked(final View clickedView, int position);
}
