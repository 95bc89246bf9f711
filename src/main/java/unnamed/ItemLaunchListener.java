package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.WalletApplication;

class ItemLaunchListener implements android.widget.AdapterView.OnItemClickListener {
	ItemLaunchListener(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long l)
	{
		// The position indexes appItems directly, so that list must match the adapter's order.
		ListItem listitem = (ListItem)menu.appItems.get(position);
		// A null or empty link leaves the subtitle unchanged.
		if(listitem.getLink() != null && !listitem.getLink().equals(""))
			menu.setSubtitle(listitem.getLink());
		Intent intent = WalletApplication.getInstance().getPackageManager().getLaunchIntentForPackage(listitem.getPackageName());
		// getLaunchIntentForPackage returns null when the package has no launchable activity.
		// Nothing starts then, or when there is no drawer.
		if(intent != null && menu.drawerLayout != null)
			((Activity)menu.context).startActivity(intent);
	}

	final WalletQuickMenu menu;
}
