/*
 * Handles taps in the app list. The tapped position indexes appItems, a non-empty link becomes the
 * menu subtitle, and the package's launch intent is started.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.WalletApplication;

class ItemLaunchListener implements android.widget.AdapterView.OnItemClickListener {
	ItemLaunchListener(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ListItem item = (ListItem)menu.appItems.get(position);
		if(item.getLink() != null && !item.getLink().equals(""))
			menu.setSubtitle(item.getLink());
		Intent intent = WalletApplication.getInstance().getPackageManager().getLaunchIntentForPackage(item.getPackageName());
		// A package with no launcher entry gives a null intent. The launch is also skipped while
		// drawerLayout is null.
		if(intent != null && menu.drawerLayout != null)
			((Activity)menu.context).startActivity(intent);
	}

	final WalletQuickMenu menu;
}
