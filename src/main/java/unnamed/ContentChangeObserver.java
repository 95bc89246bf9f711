/*
 * Watches for content changes with a Handler tied to the constructing thread, and answers each
 * change by rerunning the menu's onResume.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {
	public ContentChangeObserver(WalletQuickMenu owner)
	{
		super(new Handler());
		menu = owner;
	}

	public boolean deliverSelfNotifications()
	{
		return true;
	}

	public void onChange(boolean flag)
	{
		super.onChange(flag);
		menu.onResume();
	}

	final WalletQuickMenu menu;
}
