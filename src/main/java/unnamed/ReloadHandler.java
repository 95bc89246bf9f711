/*
 * Any message, whatever its code or payload, closes the menu drawer through closeDrawer(false).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
	ReloadHandler(WalletQuickMenu menu)
	{
		this.menu = menu;
	}

	public void handleMessage(Message msg)
	{
		menu.closeDrawer(false);
	}

	final WalletQuickMenu menu;
}
