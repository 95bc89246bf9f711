package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

/** Button of StartActivity's access-denied dialog (no SIM, not activated, other user): exits. */
public class AccessDeniedClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    public AccessDeniedClickListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
