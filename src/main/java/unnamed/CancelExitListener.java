/*
 * Cancel handler for a dialog on DownloadCouponTabListActivity. When LoginState reports 2, the
 * activity finishes. If the launching intent marks it as opened from the drawer, MainHomeActivity
 * is started first, unless the INTENT_FROM_MAIN extra is present and false.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;

public class CancelExitListener implements DialogInterface.OnCancelListener {

    final DownloadCouponTabListActivity activity;

    public CancelExitListener(DownloadCouponTabListActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        // Returns early when the activity is already finishing, so no screen is started and finish
        // is not called again.
        if (activity.isFinishing()) {
            return;
        }
        // Any other login state leaves the activity running.
        if (LoginState.getState() == 2) {
            if (activity.getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
                // An absent INTENT_FROM_MAIN extra acts like true; only an explicit false skips
                // opening the home screen.
                if (activity.getIntent().hasExtra("INTENT_FROM_MAIN")) {
                    if (activity.getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                        Intent exitIntent = new Intent(activity
                                .getApplicationContext(), MainHomeActivity.class);
                        activity
                                .startActivity(exitIntent);
                    }
                } else {
                    Intent exitIntent = new Intent(activity
                            .getApplicationContext(), MainHomeActivity.class);
                    activity
                            .startActivity(exitIntent);
                }
            }

            activity.finish();
        }
    }
}
