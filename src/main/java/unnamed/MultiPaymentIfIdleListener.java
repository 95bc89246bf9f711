/*
 * Handles taps on the promotion page's left column: it opens MultiPaymentActivity only when the
 * main activity has no action mode, and otherwise does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

class MultiPaymentIfIdleListener implements View.OnClickListener {
    final HomePaymentPagerAdapter adapter;

    MultiPaymentIfIdleListener(HomePaymentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (((MainHomeActivity) this.adapter.activity).getActionMode() == null) {
            Intent intent = new Intent(this.adapter.activity, MultiPaymentActivity.class);
            // These flags bring an existing MultiPaymentActivity to the top instead of stacking a
            // second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.adapter.activity.startActivity(intent);
        }
    }
}
