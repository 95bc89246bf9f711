/*
 * Each click passes the one promotion item this listener was built with to the menu's
 * onPromotionClick.
 */
package unnamed;

import android.view.View;

class ItemClickListener6 implements View.OnClickListener {
	ItemClickListener6(WalletQuickMenu quickMenu, PromotionItem promotionItem)
	{
		menu = quickMenu;
		item = promotionItem;
	}

	public void onClick(View view)
	{
		menu.onPromotionClick(item);
	}

	final WalletQuickMenu menu;
	final PromotionItem item;
}
