/*
 * Opens the merchant detail screen when a store row is tapped. It reads the row's JSON object from
 * the array stored on the list activity at the tapped position and passes its merchantName and
 * merchantId as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuideAffiliateStoreInfoActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideAffiliateStoreInfoDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateStoreItemClickListener implements AdapterView.OnItemClickListener {

    final UserGuideAffiliateStoreInfoActivity activity;

    public AffiliateStoreItemClickListener(UserGuideAffiliateStoreInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            // Reads the activity's array because the adapter's getItem returns only the position.
            // A missing merchantId or merchantName throws before startActivity, so no screen opens
            // and the error is only logged.
            JSONObject currentItem = (JSONObject) UserGuideAffiliateStoreInfoActivity.getStores(activity).get(position);
            String merchantId = currentItem.getString("merchantId");
            Intent intent = new Intent(activity, UserGuideAffiliateStoreInfoDetailActivity.class);
            intent.putExtra("merchantName", currentItem.getString("merchantName"));
            intent.putExtra("merchantId", merchantId);
            activity.startActivity(intent);
        } catch (JSONException e) {
            LogUtil2.error("UserGuideAffiliateStoreInfoActivity", "Exception : " + e);
        }
    }
}
