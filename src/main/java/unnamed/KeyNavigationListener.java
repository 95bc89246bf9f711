/*
 * Moves D-pad focus between the quick-menu layout, the menu list and the app list. Key-up on Enter
 * activates the selected item. If the menu list is null, every key counts as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ListView;

class KeyNavigationListener implements View.OnKeyListener {
	KeyNavigationListener(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if(menu.menuListView != null)
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				int position = menu.menuListView.getSelectedItemPosition();
				switch(keyCode)
				{
				default:
					handled = false;
					break;

				case KeyEvent.KEYCODE_DPAD_UP:
					// Up on the first row moves focus to the layout above and returns true, which
					// consumes the key.
					if(position == 0)
					{
						menu.quickMenuLayout.requestFocus();
						menu.quickMenuLayout.playSoundEffect(SoundEffectConstants.CLICK);
						break;
					}
					if(position > 0)
					{
						ListView listView = menu.menuListView;
						position--;
						listView.setSelection(position);
					}
					// Returning false leaves the key unconsumed, so the list's own handling also
					// runs.
					handled = false;
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					// getChildCount counts only rows that exist as children. With 5 children, Down
					// on position 4 moves focus to the app list.
					if(position == menu.menuListView.getChildCount() - 1)
					{
						menu.appListView.requestFocus();
						if(menu.appItems != null && menu.appItems.size() > 0)
							menu.appListView.setSelection(0);
					} else
					if(position < menu.menuListView.getChildCount() - 1)
					{
						ListView listView = menu.menuListView;
						position++;
						listView.setSelection(position);
					}
					handled = false;
					break;

				// Escape keeps handled true, so the key is consumed.
				case KeyEvent.KEYCODE_ESCAPE: 
					break;
				}
			} else
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				int position = menu.menuListView.getSelectedItemPosition();
				switch(keyCode)
				{
				default:
					handled = false;
					break;

				case KeyEvent.KEYCODE_ENTER:
					menu.onMenuItemClick(menu.menuItems, position);
					handled = false;
					break;
				}
			}
		}
		return handled;
	}

	final WalletQuickMenu menu;
}
