/*
 * Receives a quick-menu API result. Code 273 is logged through LogUtil2 under the WalletQuickMenu
 * tag. Code 17 reads the tag but changes no state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class QuickMenuHandler extends Handler {
	QuickMenuHandler(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	public void handleMessage(Message message)
	{
		int what = message.what;
		ApiResult result = (ApiResult)message.obj;
		switch(what)
		{
		case 17:
			try
			{
				if(result.getTag() != null)
				{
					String s = result.getTag();
				}
			}
			catch(Exception exception)
			{
			}
			break;

		case 273:
			LogUtil2.logApiResponse("WalletQuickMenu", result);
			break;
		}
	}

	final WalletQuickMenu menu;
}
