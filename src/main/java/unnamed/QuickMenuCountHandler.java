/*
 * Reads totalCount from the count API response into WalletQuickMenu.lastMenuId. Whatever the code
 * or outcome, it then disables the first item and reapplies the counts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class QuickMenuCountHandler extends Handler {
	QuickMenuCountHandler(WalletQuickMenu quickMenu)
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
				if(result.getTag() != null && "0".equals(result.getTag()))
				{
					JSONObject json = (JSONObject)result.getPayload();
					// org.json get throws on a missing key. The outer catch then leaves lastMenuId
					// unchanged.
					if(json.get("totalCount") != null)
					{
						try
						{
							WalletQuickMenu.lastMenuId = Integer.parseInt(json.get("totalCount").toString());
						}
						catch(Exception exception)
						{
							// A totalCount that isn't an integer, such as "12a", sets lastMenuId
							// to 0.
							WalletQuickMenu.lastMenuId = 0;
						}
					}
				}
			}
			catch(Exception parseException)
			{
			}
			break;

		case 273:
			LogUtil2.logApiResponse("WalletQuickMenu", result);
			break;
		}
		menu.setFirstItemEnabled(false);
		menu.applyCounts();
	}

	final WalletQuickMenu menu;
}
