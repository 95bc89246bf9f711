/*
 * Attached to a payment row's content layout. It forwards taps to the adapter's listener through
 * onItemClicked with the bound position, skipping them when no listener is set.
 */
package unnamed;

import android.view.View;

class PaymentRowClickListener implements View.OnClickListener {
    final PaymentListAdapter adapter;
    final int position;
    PaymentRowClickListener(final PaymentListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View clickedView) {
        if(adapter.listener != null) {
            adapter.listener.onItemClicked(clickedView, position);
        }
    }
}
