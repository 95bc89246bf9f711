package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

/** "Cancel" of StartActivity's mobile-network warning: the app does not start. */
public class MobileNetworkCancelClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    public MobileNetworkCancelClickListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
