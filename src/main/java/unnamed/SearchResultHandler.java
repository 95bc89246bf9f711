/*
 * Takes the match list that SearchWorker built on its own thread. On this handler's thread it
 * gives the list to the activity as the visible items and asks for a refresh.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.search.view.CPGmembershipSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHandler extends Handler {
	final CPGmembershipSearchActivity activity;

	public SearchResultHandler(CPGmembershipSearchActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);

		Bundle data = message.getData();

		// The list arrives as a Serializable under the result key; a message without that key
		// gives null, which is passed on unchanged.
		List<CouponInfo> items = (ArrayList<CouponInfo>) data.getSerializable(SearchConstants.BUNDLE_KEY_SEARCH_RESULT_LIST);

		CPGmembershipSearchActivity.setVisibleItems(activity, (ArrayList<CouponInfo>) items);
		this.activity.refreshResults();
	}
}
