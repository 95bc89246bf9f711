/*
 * Handles a list tap. In selection mode it only toggles the row. Otherwise, with a context and
 * network available, it clears the new status flag, opens ManageActivity for CARD_LINKED_OFFER and
 * records the click in WalletStats.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ManageClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;

	ManageClickListener(TicketListAdapter ticketListAdapter)
	{
		adapter = ticketListAdapter;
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
				return;
			}
			if (adapter.contextRef.get() != null)
			{
				if (NetworkManager.isNetworkAvailable(adapter.contextRef.get()))
				{
					WalletProperties.getInstance().setCloNewStatus(adapter.contextRef.get(), false);

					Intent newIntent = new Intent(adapter.contextRef.get(), ManageActivity.class);
					newIntent.putExtra("MANAGE_EXTRA_TYPE", CardType.CARD_LINKED_OFFER.toString());
					// CLEAR_TOP reuses an existing ManageActivity in the task and closes the
					// activities above it.
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Only a MainHomeActivity context starts the activity, through
					// startActivityWithGate. The transition override and the stats call run for
					// any context.
					if (adapter.contextRef.get() instanceof MainHomeActivity)
						((MainHomeActivity)adapter.contextRef.get()).startActivityWithGate(newIntent, false);

					((BaseActivity)adapter.contextRef.get()).overridePendingTransition(0, 0);
					WalletStats.markBrandsClicked();
				}
			}
			return;
		}
	}
}
