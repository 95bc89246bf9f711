/*
 * Stores a count map from the message on the menu, applies it, and then reloads the account id
 * from properties.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

import java.util.HashMap;

class MapUpdateHandler extends Handler {
	MapUpdateHandler(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		// A null message or payload keeps the old counts. A payload that fails the HashMap cast
		// also returns early.
		if(message == null || message.obj == null)
			return;
		try
		{
			menu.countMap = (HashMap)message.obj;
		}
		catch(Exception exception)
		{
			return;
		}
		menu.applyCounts();
		menu.accountId = WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance());
	}

	final WalletQuickMenu menu;
}
