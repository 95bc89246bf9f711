package unnamed;

import android.os.Handler;
import android.os.Message;

class QuickMenuHandler extends Handler {
	QuickMenuHandler(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	/**
	 * For what 273 the response is logged under the WalletQuickMenu tag. Other values change no
	 * state here.
	 */
	public void handleMessage(Message message)
	{
		int what = message.what;
		ApiResult apiresult = (ApiResult)message.obj;
		switch(what)
		{
		case 17: // '\021'
			try
			{
				if(apiresult.getTag() != null)
				{
					String s = apiresult.getTag();
				}
			}
			catch(Exception exception)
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
