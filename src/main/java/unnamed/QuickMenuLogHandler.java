package unnamed;

import android.os.Handler;
import android.os.Message;

class QuickMenuLogHandler extends Handler {
	QuickMenuLogHandler(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	/**
	 * For what 273 the response is logged under the WalletQuickMenu tag. Nothing else is changed.
	 */
	public void handleMessage(Message message)
	{
		int what = message.what;
		ApiResult apiresult = (ApiResult)message.obj;
		switch(what)
		{
		case 17: // '\021'
			if(apiresult.getTag() != null)
			{
			}
			break;

		case 273: // '\u0111'
			LogUtil2.logApiResponse("WalletQuickMenu", apiresult);
			break;
		}
	}

	final WalletQuickMenu menu;
}
