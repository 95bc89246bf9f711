/*
 * Handles taps on the action page: when the main activity has no action mode running, a tap opens
 * home drawer item 0, and otherwise the tap is ignored.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class ActionClickListener2 implements View.OnClickListener {
    final HomePaymentPagerAdapter adapter;

    ActionClickListener2(HomePaymentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (((MainHomeActivity) this.adapter.activity).getActionMode() == null) {
            ((MainHomeActivity) this.adapter.activity).openHomeDrawerItem(0);
        }
    }
}
