/*
 * Handles the cancelling of a dialog on the companion app list screen. When the activity is not
 * already finishing and LoginState reports 2, the handler may open MainHomeActivity, depending on
 * the launch intent's extras, and then closes the list activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;

public class AppListCancelListener implements DialogInterface.OnCancelListener {
    final ManageCompanionAppListActivity activity;

    public AppListCancelListener(ManageCompanionAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel that arrives while the activity is already finishing is ignored, so
        // MainHomeActivity is never started from a screen that is being torn down.
        if (!this.activity.isFinishing()) {
            // For any other login state, cancelling only closes the dialog and the list activity
            // stays open.
            if (LoginState.getState() == 2) {
                // The home screen is considered only for drawer launches; a non-drawer launch just
                // finishes the activity.
                if (this.activity.getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
                    // If INTENT_FROM_MAIN is absent, the home screen always opens; if present,
                    // only a true value opens it. For example, drawer=true with the extra set to
                    // false finishes without opening home.
                    if (this.activity.getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        if (this.activity.getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                            Intent intent = new Intent(this.activity.getApplicationContext(), MainHomeActivity.class);
                            this.activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this.activity.getApplicationContext(), MainHomeActivity.class);
                        this.activity.startActivity(intent);
                    }
                }

                // Runs for every state-2 cancel, whether or not the home screen was started.
                this.activity.finish();
            }

        }
    }
}
