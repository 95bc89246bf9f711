/*
 * Builds a VIEW intent for a support page. The action type selects a path (1 to 3 map to fixed
 * paths, any other value to a generic link path). HelpUrlBuilder then joins that path with the
 * mobile base URL and the account name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class HelpIntentFactory {

	public static Intent buildHelpIntent(Context context, int actionType) {
	
		Intent intent = null;
		String helpActionUrl = null;
		String baseHelpUrl = null;
		boolean isTablet = false;
		
		baseHelpUrl = HelpUrlBuilder.getInstance().getHelpUrlBase(context, false);
		
		switch (actionType) {
		case 1:  helpActionUrl = "/ticket/searchTicketList.do"; break;
		case 2:  helpActionUrl = "/faq/searchFaq.do"; break;
		case 3:  helpActionUrl = "/ticket/createQuestionTicket.do"; break;
		default:  helpActionUrl = "/link/link.do";
		}
		
		intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The context is cast to BaseActivity to read the account name, so passing any other
		// Context throws ClassCastException.
		intent.setData(Uri.parse(HelpUrlBuilder.getInstance().buildSupportUrl(
				context,
				((BaseActivity) context).getWalletManager().getSaaccountName(context), 				
				helpActionUrl, 
				baseHelpUrl,
				isTablet)
		));
		
		return intent;
	}

}
