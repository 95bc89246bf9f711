/*
 * Handles a ticket row tap. Selection mode toggles the row. Otherwise, a row with a ticket id and
 * a live context opens TicketDetailActivity with the ticket and brand ids.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

class TicketListItemClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;

	TicketListItemClickListener(TicketListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		ListItemHolder dataHolder = adapter.getViewHolder(view);
		if (dataHolder != null)
		{
			if (adapter.selectionMode)
			{
				adapter.toggleSelection(dataHolder.position);
			}
			else if (TextUtils.isEmpty(dataHolder.ticketId) == false && adapter.contextRef.get() != null)
			{
				Intent newIntent = new Intent(adapter.contextRef.get(), TicketDetailActivity.class);
				newIntent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", dataHolder.ticketId);
				// The brand id is passed as held, even when null or empty; only the ticket id is
				// checked.
				newIntent.putExtra("TICKET_DETAIL_EXTRA_BRAND_ID", dataHolder.brandId);

				adapter.contextRef.get().startActivity(newIntent);
			}
		}
	}
}
