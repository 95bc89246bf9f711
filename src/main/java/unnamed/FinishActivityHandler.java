/*
 * Any message closes the menu's host activity. It first sets MainHomeActivity's force-refresh
 * flag, then turns off the transition animation and finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class FinishActivityHandler extends Handler {
	FinishActivityHandler(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public void handleMessage(Message message)
	{
		MainHomeActivity.sForceRefresh = true;
		((BaseActivity)menu.context).overridePendingTransition(0, 0);
		((BaseActivity)menu.context).finish();
	}

	final WalletQuickMenu menu;
}
