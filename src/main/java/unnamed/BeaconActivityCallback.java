/*
 * Callback for RedirectToBeaconActivity that acts only on cancellation, by calling the activity
 * class's static startPaymentMethodLoad with the held activity. Complete, error and prepare events
 * are ignored.
 */
package unnamed;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectToBeaconActivity;

public class BeaconActivityCallback implements ViewCallback {
    final RedirectToBeaconActivity activity;

    public BeaconActivityCallback(RedirectToBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        RedirectToBeaconActivity.startPaymentMethodLoad(this.activity);
    }

    @Override
    public void onComplete(boolean completed) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onPrepare() {
    }
}
