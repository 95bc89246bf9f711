/*
 * On click, closes the add menu when the adapter's context is a MainHomeActivity. A null
 * reference, an empty reference or any other context type does nothing.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class HomeClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;

	HomeClickListener(TicketListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.contextRef == null)
			;
		else if (adapter.contextRef.get() != null)
		{
			if (adapter.contextRef.get() instanceof MainHomeActivity)
				((MainHomeActivity) adapter.contextRef.get()).showAddMenu(false);
		}
	}
}
