package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.InstallPncActivity;

public class InstallPncDismissListener implements DialogInterface.OnCancelListener {
    final InstallPncActivity activity;

    public InstallPncDismissListener(InstallPncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (InstallPncActivity.getProgressDialog(activity) != null) {
            InstallPncActivity.getProgressDialog(activity).dismiss();
            InstallPncActivity.setProgressDialog(activity, null);
        }

        if (InstallPncActivity.getDownloadTask(activity) != null) {
            InstallPncActivity.getDownloadTask(activity).cancel();
            InstallPncActivity.setDownloadTask(activity, null);
        }
    }
}
