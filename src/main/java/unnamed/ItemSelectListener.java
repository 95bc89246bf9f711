package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
	ItemSelectListener(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long l)
	{
		// The click is handled before notifyDataSetChanged, so the list redraws with the updated
		// state.
		menu.onMenuItemClick(menu.menuItems, position);
		menu.menuAdapter.notifyDataSetChanged();
	}

	final WalletQuickMenu menu;
}
