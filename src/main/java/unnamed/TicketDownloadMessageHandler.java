/*
 * Reacts to ticket-loader messages for ExternalTicketDownloadActivity. 101 adds arg1 to a running
 * total read through getErrorCode. Once that total equals getTicketCount, it stops the loader,
 * broadcasts 100, and either loads the single ticket or shows the storage dialog. 102 only stops
 * the loader, and 103 stops it and maps arg1 to onComplete, onResult or an error path.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadMessageHandler extends Handler {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadMessageHandler(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("ExternalTicketDownloadActivity", "WHAT_TICKET_TOTAL_COUNT");
                return;
            case 101:
                LogUtil2.verbose("ExternalTicketDownloadActivity", "WHAT_TICKET_INSERT_COMPLETE");
                ExternalTicketDownloadActivity.setErrorCode(this.activity, ExternalTicketDownloadActivity.getErrorCode(this.activity) + msg.arg1);
                // Only exact equality completes. With a count of 3, arg1 values 2 then 1 give
                // totals 2 and 3, so the second message finishes. A total that jumps past the
                // count never matches.
                if (ExternalTicketDownloadActivity.getTicketCount(this.activity) == ExternalTicketDownloadActivity.getErrorCode(this.activity)) {
                    ExternalTicketDownloadActivity.getTicketLoader(this.activity).stop();
                    this.activity.sendResultBroadcast(100);
                    // One ticket is shown straight from the database; two or more go to
                    // showStorageDialog.
                    if (ExternalTicketDownloadActivity.getTicketCount(this.activity) == 1) {
                        this.activity.loadTicketFromDb();
                        return;
                    } else {
                        this.activity.showStorageDialog();
                        return;
                    }
                }
                return;
            case 102:
                ExternalTicketDownloadActivity.getTicketLoader(this.activity).stop();
                return;
            case 103:
                ExternalTicketDownloadActivity.getTicketLoader(this.activity).stop();
                // 1001 calls onComplete, 1002 and 1003 give onResult(400), and 1004 and 1006 give
                // onResult(200). Other codes except 1005 only stop the loader.
                if (msg.arg1 == 1001) {
                    this.activity.onComplete();
                    return;
                }
                if (msg.arg1 == 1002) {
                    this.activity.onResult(400);
                    return;
                }
                if (msg.arg1 == 1003) {
                    this.activity.onResult(400);
                    return;
                }
                if (msg.arg1 == 1004) {
                    this.activity.onResult(200);
                    return;
                }
                if (msg.arg1 == 1006) {
                    this.activity.onResult(200);
                    return;
                }
                if (msg.arg1 == 1005) {
                    ApiResult response = (ApiResult) msg.obj;
                    LogUtil2.logApiResponse("ExternalTicketDownloadActivity", response);
                    // A null tag or any tag but "CIF1N1002" opens showErrorDialog; that exact tag
                    // clears the download-started flag before calling showApiError with false.
                    if (response.getTag() == null || !response.getTag().equals("CIF1N1002")) {
                        this.activity.showErrorDialog(response);
                        return;
                    }
                    ExternalTicketDownloadActivity.setDownloadStarted(false);
                    this.activity.showApiError(response, false);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
