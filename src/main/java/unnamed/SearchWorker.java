/*
 * Background thread that filters the activity's full membership list with a case-insensitive
 * substring match on each item's title or subtitle. It then posts the matches to the given handler
 * inside a Bundle. The query is lower-cased once in the constructor, and each field is lower-cased
 * per item, both in the default locale.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.search.view.CPGmembershipSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchWorker extends Thread {
	String query;
	final CPGmembershipSearchActivity activity;
	Handler handler;
	
	public SearchWorker(CPGmembershipSearchActivity activity, String q, Handler h) {
		this.activity = activity;
		this.query = q.toLowerCase(Locale.getDefault());
		this.handler = h;
	}

	@Override
	public void run() {
		List<CouponInfo> foundItems = new ArrayList<CouponInfo>();

		boolean matchesTitle;
		boolean matchesDetail;
		
		CouponInfo item;
		
		// The full list is fetched from the activity again on every check and read, so the loop
		// sees the list as it is at that moment. For example, the query "gold" matches the title
		// "Gold Club" or the subtitle "Rewards GOLD".
		for (int i = 0; i < CPGmembershipSearchActivity.getAllItems(activity).size(); i++) {
			item = (CouponInfo) CPGmembershipSearchActivity.getAllItems(activity).get(i);
			
			// Title and subtitle must be non-null; a null throws NullPointerException and ends the
			// thread before any message is sent.
			String itemTitle = item.getTitle().toLowerCase(Locale.getDefault());
			String itemSubtitle = item.getSubtitle().toLowerCase(Locale.getDefault());
			
			matchesTitle = itemTitle.contains(this.query);
			matchesDetail = itemSubtitle.contains(this.query);
			
			if (matchesTitle || matchesDetail) {
				foundItems.add(item);
			}
		}
		
		// The message's what stays 0; SearchResultHandler reads only the Bundle.
		Message msg = new Message();
		Bundle data = new Bundle();
		
		data.putSerializable(SearchConstants.BUNDLE_KEY_SEARCH_RESULT_LIST, (ArrayList<CouponInfo>) foundItems);
		
		msg.setData(data);
		this.handler.sendMessage(msg);
	}
}
