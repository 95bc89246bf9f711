/*
 * Retry button for an intro dialog: closes the dialog, then asks the activity's account helper to
 * request the account view again.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroRetryClickListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    public IntroRetryClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        IntroActivity.getAccountHelper(this.activity).requestAccountView();
    }
}
