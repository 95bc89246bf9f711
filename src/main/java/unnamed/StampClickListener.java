/*
 * Handles a stamp row tap. Selection mode toggles the row. Otherwise, with a context and network
 * available, it asks StampManager to turn the menu badge off, starts ItemDetailStampListActivity
 * through StampEngine and records the click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.stamp.view.activity.ItemDetailStampListActivity;

class StampClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;

	StampClickListener(TicketListAdapter adapter)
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
			else if (adapter.contextRef.get() != null)
			{
				if (NetworkManager.isNetworkAvailable(adapter.contextRef.get()) == true)
				{
					StampManager.getInstance().requestMenuBadgeOff(adapter.contextRef.get(), null);

					Intent newIntent = new Intent(adapter.contextRef.get(), ItemDetailStampListActivity.class);
					// SINGLE_TOP with CLEAR_TOP brings an existing stamp list forward instead of
					// stacking a second copy.
					newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					StampEngine.startStampActivity((BaseActivity) adapter.contextRef.get(), newIntent, null, null);
					WalletStats.markBrandsClicked();
				}
			}
		}
	}
}
