/*
 * Handles the promotion-list API response. Code 17 with tag "0" clears the flipper's views, then
 * parses, caches and shows the list. An empty list calls showPromotions(null). Code 273 reports
 * the API error and hides the promotion layout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PromotionListHandler extends Handler {
	PromotionListHandler(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	@Override
	public void handleMessage(Message message)
	{
		int what = message.what;
		ApiResult result = (ApiResult)message.obj;
		switch(what)
		{
		default:
			return;

		case 17:
			JSONObject payload = (JSONObject)result.getPayload();
			// Any other tag leaves the current promotions on screen.
			if("0".equals(result.getTag()))
			{
				if(menu.promotionFlipper != null)
					menu.promotionFlipper.removeAllViews();
				try
				{
					JSONArray jsonarray = payload.getJSONArray("promotionList");
					int length = jsonarray.length();
					ArrayList<PromotionItem> arraylist;
					if(length > 0)
					{
						arraylist = PromotionManager.parsePromotions(jsonarray, length);
						// The refreshed flag and the cached list are set before showPromotions
						// runs.
						PromotionManager.setRefreshed(true);
						PromotionManager.getInstance().setPromotions(arraylist);
						PromotionManager.getInstance().savePromotions(jsonarray);
						menu.showPromotions(arraylist);
					} else
					{
						menu.showPromotions(null);
					}
				}
				catch(JSONException jsonexception)
				{
					// A missing or malformed promotionList marks the cache as not refreshed.
					PromotionManager.setRefreshed(false);
					if(menu.promotionLayout != null)
						menu.promotionLayout.setVisibility(View.GONE);
				}
			}
			return;

		case 273:
			if(menu.context != null)
			{
				((BaseActivity)menu.context).showApiError(result, false);
				if(menu.promotionLayout != null)
					menu.promotionLayout.setVisibility(View.GONE);
			}
			return;
		}
	}

	final WalletQuickMenu menu;
}
