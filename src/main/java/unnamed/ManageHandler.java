/*
 * Switches an open ManageActivity to the menu's current type. It clears the new card-linked-offer
 * state when that type is chosen, removes the badge, then recounts and refreshes the adapters. The
 * menu context must be a ManageActivity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ManageHandler extends Handler {
	ManageHandler(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void handleMessage(Message message)
	{
		((ManageActivity)menu.context).switchType(menu.currentType);
		if(menu.currentType.equals(CardType.CARD_LINKED_OFFER))
		{
			WalletQuickMenu.newCardLinkedOffer = false;
			WalletProperties.getInstance().setCloNewStatus(menu.context, false);
		}
		menu.clearMenuBadge(menu.currentType, true);
		menu.updateMenuCounts();
		menu.refreshAdapters();
	}

	final WalletQuickMenu menu;
}
