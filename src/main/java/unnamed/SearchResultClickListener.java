/*
 * Returns the tapped post-code result to the calling screen. The zip code, address, option and
 * current road-address flag go into a result intent with RESULT_OK, and the activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchPostCodeActivity activity;

	public SearchResultClickListener(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// pos indexes the activity's own address list, so that list must stay in the adapter's
		// order. A null entry leaves the screen open.
		PostCodeItem entry = (PostCodeItem) SearchPostCodeActivity.getAddressList(activity).get(pos);
		if (entry != null) {
			Intent intent = new Intent(activity, McomMembershipUserInfoActivity.class);
			intent.putExtra("zip_code", entry.getZipCode());
			intent.putExtra("addr", entry.getAddress());
			intent.putExtra("option", entry.getOption());
			intent.putExtra("addrType", SearchPostCodeActivity.isRoadAddressType(activity));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
