package unnamed;

import android.view.View;

/**
 * A click forwards to the menu's returnToCurrentType. The clicked view is not used.
 */
class OwnerClickListener implements View.OnClickListener {
	OwnerClickListener(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void onClick(View view)
	{
		menu.returnToCurrentType();
	}

	final WalletQuickMenu menu;
}
