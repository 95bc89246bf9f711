/*
 * Opens the screen for the menu's current card type. A transfer type opens
 * TransferProgressActivity. Any other type opens ManageActivity with the type name as an extra and
 * clears that type's badge. Both paths record brand and ticket clicks in WalletStats.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.engine.TransferProgressActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class MainNavigationHandler extends Handler {
	MainNavigationHandler(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	@Override
	public void handleMessage(Message message)
	{
		// With no current type, nothing opens and no clicks are recorded.
		if(menu.currentType == null) return;
		if(menu.currentType.equals(CardType.YLP_TRANSFER))
		{
			Intent intent = new Intent(menu.context, TransferProgressActivity.class);
			((MainHomeActivity)menu.context).startActivityWithGate(intent, false);
		} else
		{
			if(menu.currentType.equals(CardType.CARD_LINKED_OFFER))
			{
				// A card-linked-offer visit clears the new-offer flag in memory and in stored
				// properties.
				WalletQuickMenu.newCardLinkedOffer = false;
				WalletProperties.getInstance().setCloNewStatus(menu.context, false);
			}
			Intent manageIntent = new Intent(menu.context, ManageActivity.class);
			manageIntent.putExtra("MANAGE_EXTRA_TYPE", menu.currentType.toString());
			menu.clearMenuBadge(menu.currentType, false);
			// CLEAR_TOP drops activities above an existing ManageActivity rather than stacking
			// another copy.
			manageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((MainHomeActivity)menu.context).startActivityWithGate(manageIntent, false);
			((BaseActivity)menu.context).overridePendingTransition(0, 0);
		}
		WalletStats.markBrandsClicked();
		WalletStats.markTicketsClicked();
	}

	final WalletQuickMenu menu;
}
