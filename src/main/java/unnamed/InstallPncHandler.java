package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.pnc.view.activity.InstallPncActivity;

import java.lang.ref.WeakReference;

public class InstallPncHandler extends Handler {
    private final WeakReference<InstallPncActivity> activityRef;

    public InstallPncHandler(InstallPncActivity activity, InstallPncCancelListener unused) {
        this(activity);
    }

    private InstallPncHandler(InstallPncActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        InstallPncActivity activity = (InstallPncActivity) this.activityRef.get();

        if (activity != null && !activity.isFinishing()) {
            String filePath;

            switch (msg.what) {
                case 1:
                    InstallPncActivity.triggerShowProgress(activity);
                    break;
                case 2:
                    break;
                case 3:
                    InstallPncActivity.triggerCancel(activity);
                    break;
                case 4:
                    try {
                        filePath = msg.obj.toString();
                        int stripped_apkFilePath = filePath.indexOf("/data");
                        if (stripped_apkFilePath > 0) {
                            filePath = filePath.substring(stripped_apkFilePath, filePath.length() - 1);
                        }

                        SignatureVerifier verifier = new SignatureVerifier(activity);

                        // Only install the downloaded package if it matches the expected signature hash
                        if (verifier.verifyApk(filePath, "d21672e56ac229847b1db28958aa1e93341432686752007be7a6bdc9deafae3b")) {
                            new InstallThread(activity, msg.obj.toString(), InstallPncActivity.getReceiver(activity)).start();
                        } else {
                            InstallPncActivity.triggerCancel(activity);
                        }
                    } catch (Exception e) {
                        InstallPncActivity.triggerCancel(activity);
                    }
                    break;
                case 99:
                    InstallPncActivity.triggerCancel(activity);
                    break;
                default:
                    InstallPncActivity.triggerCancel(activity);
            }
        }
    }
}
