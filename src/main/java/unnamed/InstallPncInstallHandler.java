package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.pnc.view.activity.InstallPncActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class InstallPncInstallHandler extends Handler {
    private final WeakReference<InstallPncActivity> activityRef;

    public InstallPncInstallHandler(InstallPncActivity activity, InstallPncCancelListener unused) {
        this(activity);
    }

    private InstallPncInstallHandler(InstallPncActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        InstallPncActivity activity = (InstallPncActivity) this.activityRef.get();

        if (activity != null && !activity.isFinishing()) {
            if (msg.what == 1) {
                InstallPncActivity.triggerSuccess(activity);
                return;
            }

            if (msg.obj.toString() != null) {
                try {
                    Uri uri = Uri.fromFile(new File(msg.obj.toString()));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    activity.startActivityForResult(intent, 9000);
                } catch (Exception e) {
                    e.printStackTrace();
                    InstallPncActivity.triggerCancel(activity);
                }
            } else {
                InstallPncActivity.triggerCancel(activity);
            }
        }
    }
}
