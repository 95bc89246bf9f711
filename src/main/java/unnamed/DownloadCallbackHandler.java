package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Results of the ticket engine for the QR scan screen: 101 stored, 103 finished with a code (1001 done, 1002/1003 rejected, 1004/1006 not allowed, 1005 API error, others retry). */
public class DownloadCallbackHandler extends Handler {
    final ExternalQRCodeActivity activity;

    public DownloadCallbackHandler(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TicketManageEngine downloader = ExternalQRCodeActivity.getDownloader(activity);
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("ExternalQRCodeActivity", "WHAT_TICKET_TOTAL_COUNT");
                return;
            case 101:
                // The ticket is stored: remember its id, report success and show the completion.
                if (msg.obj != null) {
                    ExternalQRCodeActivity.setWalletItemId(activity, String.valueOf(msg.obj));
                }
                if (downloader != null) {
                    downloader.stop();
                }
                ExternalQRCodeActivity.requestResultBroadcast(activity, 100);
                activity.onComplete();
                return;
            case 102:
                if (downloader != null) {
                    downloader.stop();
                }
                return;
            case 103:
                if (downloader != null) {
                    downloader.stop();
                }
                switch (msg.arg1) {
                    case 1001:
                        activity.onComplete();
                        return;
                    case 1002:
                    case 1003:
                        activity.onResult(400);
                        return;
                    case 1004:
                    case 1006:
                        activity.onResult(200);
                        return;
                    case 1005:
                        LogUtil2.logApiResponse("ExternalQRCodeActivity", (ApiResult) msg.obj);
                        ExternalQRCodeActivity.requestErrorDialog(activity, (ApiResult) msg.obj);
                        return;
                    default:
                        ExternalQRCodeActivity.requestRetryDialog(activity);
                        return;
                }
            default:
                return;
        }
    }
}
