package unnamed;

import android.view.View;

/**
 * Binds one promotion per listener, so each view opens its own item.
 */
class ItemClickListener6 implements View.OnClickListener {
	ItemClickListener6(WalletQuickMenu walletquickmenu, PromotionItem promotionitem)
	{
		menu = walletquickmenu;
		item = promotionitem;
	}

	public void onClick(View view)
	{
		menu.onPromotionClick(item);
	}

	final WalletQuickMenu menu;
	final PromotionItem item;
}
