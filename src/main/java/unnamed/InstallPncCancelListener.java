package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.InstallPncActivity;

public class InstallPncCancelListener implements DialogInterface.OnCancelListener {
    final InstallPncActivity activity;

    public InstallPncCancelListener(InstallPncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!this.activity.isFinishing()) {
            InstallPncActivity.triggerCancel(this.activity);
        }
    }
}
