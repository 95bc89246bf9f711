/*
 * Forwards a row click, with its position fixed at construction, to the adapter's listener as read
 * at click time, or skips it when that listener is null.
 */
package unnamed;

import android.view.View;

class EseItemClickListener implements View.OnClickListener
{
	final PaymentEseListAdapter	adapter;
	final int position;

	EseItemClickListener(PaymentEseListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if(adapter.listener != null) {
			adapter.listener.onItemClick(v, position);
		}
	}
}
