/*
 * Keeps the menu but does nothing on click, so clicks on its view are consumed silently.
 */
package unnamed;

import android.view.View;

class NoOpClickListener3 implements View.OnClickListener {
	NoOpClickListener3(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	public void onClick(View view)
	{
	}

	final WalletQuickMenu menu;
}
