/*
 * Logs code 273 responses through LogUtil2 under the WalletQuickMenu tag. Code 17 and all other
 * codes leave every state unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class QuickMenuLogHandler extends Handler {
	QuickMenuLogHandler(WalletQuickMenu quickMenu)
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
			if(result.getTag() != null)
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
