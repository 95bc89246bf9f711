/*
 * Handles taps on the promotion page footer by asking MultiPaymentManager to validate the device,
 * passing the activity both as context and as the MultiPaymentListener.
 */
package unnamed;

import android.view.View;

class ManageCardsClickListener implements View.OnClickListener {
    final HomePaymentPagerAdapter adapter;

    ManageCardsClickListener(HomePaymentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MultiPaymentManager.getInstance().validateDevice(this.adapter.activity, (MultiPaymentListener) this.adapter.activity);
    }
}
