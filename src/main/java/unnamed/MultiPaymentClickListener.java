/*
 * Handles taps on the promotion page's detail area by opening MultiPaymentActivity, reusing a
 * running instance through SINGLE_TOP and CLEAR_TOP. It does not check action mode itself;
 * bindPromoItem makes the area unclickable while an action mode runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

class MultiPaymentClickListener implements View.OnClickListener {
    final HomePaymentPagerAdapter adapter;

    MultiPaymentClickListener(HomePaymentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, MultiPaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.adapter.activity.startActivity(intent);
    }
}
