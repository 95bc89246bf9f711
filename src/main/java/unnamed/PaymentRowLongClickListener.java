/*
 * Long-press handler for a payment row's content layout; it forwards the press to
 * onItemLongClicked with the bound position.
 */
package unnamed;

import android.view.View;

class PaymentRowLongClickListener implements View.OnLongClickListener {
    final PaymentListAdapter adapter;
    final int position;

    PaymentRowLongClickListener(final PaymentListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public boolean onLongClick(final View clickedView) {
        if(adapter.listener != null) {
            adapter.listener.onItemLongClicked(clickedView, position);
        }

        // Returning true consumes the long press even with no listener, so no click event follows
        // it.
        return true;
    }

}
