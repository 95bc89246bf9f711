/*
 * PaymentListAdapter attaches this to a row's action button. It reports the tap through
 * onItemButtonClicked with the position captured at bind time, and does nothing when the adapter
 * has no listener.
 */
package unnamed;

import android.view.View;

class PaymentRowButtonListener implements View.OnClickListener {
    final PaymentListAdapter adapter;
    final int position;

    PaymentRowButtonListener(final PaymentListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View clickedView) {
        if(adapter.listener != null) {
            adapter.listener.onItemButtonClicked(clickedView, position);
        }
    }

}
