/*
 * Any message calls closeDrawer(false) on the menu. Its code and payload are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
	RefreshHandler2(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public void handleMessage(Message message)
	{
		menu.closeDrawer(false);
	}

	final WalletQuickMenu menu;
}
