/*
 * When its row is tapped, reports the id of the ticket at the captured position to the adapter's
 * listener.
 */
package unnamed;

import android.view.View;

class TicketItemClickListener2 implements View.OnClickListener {
    final TicketAdapter adapter;
	final int position;

	TicketItemClickListener2(TicketAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		this.adapter.listener.onTicketClicked(this.adapter.items.get(position).getId());
	}
}
