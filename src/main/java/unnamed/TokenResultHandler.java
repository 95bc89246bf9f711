package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Results of the ticket engine for the code screen: 101 stored, 103 finished with a code (1001 done, 1002/1003 rejected, 1004/1006 not allowed, 1005 API error, others retry). */
public class TokenResultHandler extends Handler {
    final ExternalOtpCaptchaActivity activity;

    public TokenResultHandler(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TicketManageEngine downloader = ExternalOtpCaptchaActivity.getTokenDownloader(activity);
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("ExternalOtpCaptchaActivity", "WHAT_TICKET_TOTAL_COUNT");
                return;
            case 101:
                // The ticket is stored: remember it, report success and show the completion.
                if (msg.obj != null) {
                    ExternalOtpCaptchaActivity.setCardId(activity, String.valueOf(msg.obj));
                }
                if (downloader != null) {
                    downloader.stop();
                }
                ExternalOtpCaptchaActivity.deliverResultBroadcast(activity, 100);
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
                        LogUtil2.logApiResponse("ExternalOtpCaptchaActivity", (ApiResult) msg.obj);
                        ExternalOtpCaptchaActivity.requestErrorDialog(activity, (ApiResult) msg.obj);
                        return;
                    default:
                        ExternalOtpCaptchaActivity.requestRetryDialog(activity);
                        return;
                }
            default:
                return;
        }
    }
}
