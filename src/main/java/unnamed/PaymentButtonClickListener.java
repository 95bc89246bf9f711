/*
 * PaymentListAdapter attaches this to a coupon row's button. It forwards the tap as an ordinary
 * item click with the captured position, and does nothing while the adapter has no listener.
 */
package unnamed;

import android.view.View;

class PaymentButtonClickListener implements View.OnClickListener {
    final PaymentListAdapter adapter;
    final int position;

    PaymentButtonClickListener(final PaymentListAdapter adapter, final int position) {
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
