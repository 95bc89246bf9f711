/*
 * Opens ticket sync on click after checking connectivity and login. With no network, or login
 * state 0, it shows the network error popup instead. Otherwise it turns device sync on in
 * properties and starts TicketSyncActivity for a result with request code 8080.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class TicketSyncClickListener implements View.OnClickListener {
	TicketSyncClickListener(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public void onClick(View view)
	{
		if(NetworkManager.isNetworkAvailable(WalletApplication.getInstance()) || NetworkManager.isWifiConnected(WalletApplication.getInstance()))
		{
			if(LoginState.getState() == 0)
			{
				((BaseActivity)menu.context).showNetworkErrorPopup(false);
			} else
			{
				WalletProperties properties = WalletProperties.getInstance();
				if(!properties.isDeviceSyncStatus(WalletApplication.getInstance()))
					properties.setDeviceSyncStatus(WalletApplication.getInstance(), true);
				Intent intent = new Intent(menu.context, TicketSyncActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a TicketSyncActivity already on the stack and
				// delivers the intent to it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("menuName", "AutoSync");
				((BaseActivity)menu.context).startActivityForResult(intent, 8080);
			}
		} else
		{
			try
			{
				((BaseActivity)menu.context).showNetworkErrorPopup(false);
			}
			catch(Exception exception) { }
		}
	}

	final WalletQuickMenu menu;
}
