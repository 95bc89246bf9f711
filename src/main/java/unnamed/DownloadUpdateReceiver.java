package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Download progress broadcasts go to the screen's main handler as the message number. */
public class DownloadUpdateReceiver extends BroadcastReceiver {
    final ExternalOtpCaptchaActivity activity;

    public DownloadUpdateReceiver(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ACTION_DOWNLOAD_UPDATE".equals(intent.getAction())) {
            ExternalOtpCaptchaActivity.getMainHandler(activity).sendEmptyMessage(
                    intent.getIntExtra("EXTRA_DOWNLOAD_UPDATE_PROGRESS", 0));
        }
    }
}
