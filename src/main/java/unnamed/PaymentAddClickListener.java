/*
 * Click listener for a payment-add pager page. It reports "payment_add" and the page position
 * captured at creation to the adapter's listener.
 */
package unnamed;

import android.view.View;

class PaymentAddClickListener implements View.OnClickListener {
	
	final CardPagerAdapter adapter;
	final int position;

	PaymentAddClickListener(final CardPagerAdapter adapter, final int position) {
    	this.adapter = adapter;
    	this.position = position;
    }

	@Override
	public void onClick(final View view) {
		this.adapter.listener.onItemAction("payment_add", this.position);
	}
}
