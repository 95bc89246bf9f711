package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Download progress broadcasts move the QR screen's progress bar. */
public class DownloadReceiver extends BroadcastReceiver {
    final ExternalQRCodeActivity activity;

    public DownloadReceiver(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ACTION_DOWNLOAD_UPDATE".equals(intent.getAction())
                && ExternalQRCodeActivity.getProgressDialog(activity) != null) {
            ExternalQRCodeActivity.getProgressDialog(activity)
                    .setProgress(intent.getIntExtra("EXTRA_DOWNLOAD_UPDATE_PROGRESS", 0));
        }
    }
}
