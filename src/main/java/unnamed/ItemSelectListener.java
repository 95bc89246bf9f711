/*
 * Passes the tapped menu position to onMenuItemClick, then notifies the menu adapter so the list
 * redraws.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
	ItemSelectListener(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		menu.onMenuItemClick(menu.menuItems, position);
		menu.menuAdapter.notifyDataSetChanged();
	}

	final WalletQuickMenu menu;
}
