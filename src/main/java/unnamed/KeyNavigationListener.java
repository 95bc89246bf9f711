package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

class KeyNavigationListener implements View.OnKeyListener {
	KeyNavigationListener(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	/**
	 * Returns true to consume the key. If there is no menu list, every key is consumed.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent keyevent)
	{
		boolean flag = true;
		if(menu.menuListView != null)
		{
			// ACTION_DOWN handles the DPAD moves. ACTION_UP, below, handles ENTER.
			if(keyevent.getAction() == 0)
			{
				int position = menu.menuListView.getSelectedItemPosition();
				switch(keyCode)
				{
				default:
					flag = false;
					break;

				case 19: // '\023'
					// DPAD_UP on the first row moves focus to the header with a click sound and
					// consumes the key.
					if(position == 0)
					{
						menu.quickMenuLayout.requestFocus();
						menu.quickMenuLayout.playSoundEffect(0);
						break;
					}
					if(position > 0)
					{
						ListView listview = menu.menuListView;
						position--;
						listview.setSelection(position);
					}
					flag = false;
					break;

				case 20: // '\024'
					// "Last row" means the last visible child, because getChildCount counts
					// on-screen views. From there, focus moves to the app list, selecting its
					// first item if one exists.
					if(position == menu.menuListView.getChildCount() - 1)
					{
						menu.appListView.requestFocus();
						if(menu.appItems != null && menu.appItems.size() > 0)
							menu.appListView.setSelection(0);
					} else
					if(position < menu.menuListView.getChildCount() - 1)
					{
						ListView listview = menu.menuListView;
						position++;
						listview.setSelection(position);
					}
					flag = false;
					break;

				// KEYCODE_ESCAPE is consumed with no action.
				case 111: 
					break;
				}
			} else
			if(keyevent.getAction() == 1)
			{
				int position = menu.menuListView.getSelectedItemPosition();
				switch(keyCode)
				{
				default:
					flag = false;
					break;

				// ENTER activates the selected entry when the key is released.
				case 66: // 'B'
					menu.onMenuItemClick(menu.menuItems, position);
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	final WalletQuickMenu menu;
}
