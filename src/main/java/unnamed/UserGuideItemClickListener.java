/*
 * Maps taps on the user guide list to screens by fixed position: 0 opens the payment guide and 1
 * the affiliate store list, and other positions do nothing. The mapping depends on row order, so
 * reordering the rows means changing these cases too.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuideActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideAffiliateStoreInfoActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuidePaymentGuideActivity;

public class UserGuideItemClickListener implements AdapterView.OnItemClickListener {

    final UserGuideActivity activity;

    public UserGuideItemClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        switch (position) {
            case 0: {
                Intent intent = new Intent(activity, UserGuidePaymentGuideActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, UserGuideAffiliateStoreInfoActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
