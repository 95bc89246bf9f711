/*
 * Click callback bound to one ticket ID for each image frame; it opens the ticket detail screen
 * from the adapter's context and passes that ID in the TICKET_DETAIL_EXTRA_TICKET_ID extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

class TicketClickListener4 implements View.OnClickListener {
  final TicketListAdapter2 adapter;
  final String id;

  TicketClickListener4(TicketListAdapter2 adapter, String id) {
    this.adapter = adapter;
    this.id = id;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(adapter.context, TicketDetailActivity.class);
    intent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", id);
    adapter.context.startActivity(intent);
  }
}
