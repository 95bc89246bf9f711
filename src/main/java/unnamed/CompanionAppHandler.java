/*
 * Receives request results for CompanionAppSync on the thread whose Looper it was built with. A
 * code-17 message carrying an ApiResult goes to the worker's handleResponse. A code-17 message
 * without one, and any other code, report failure to the worker's callback and reset the companion
 * sync time to -1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

class CompanionAppHandler extends Handler {
    final CompanionAppSync worker;

    CompanionAppHandler(CompanionAppSync worker) {
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                if (msg.obj instanceof ApiResult) {
                    this.worker.handleResponse((ApiResult) msg.obj);
                    break;
                } else {
                    if (this.worker.callback != null) {
                        this.worker.callback.onFailure(this.worker.requestCode, "'http://\ub3c4\uba54\uc778\uba85/search/companion-apps' is failed");
                        SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(-1L);
                    }
                    break;
                }
            default:
                // When no callback is set, only the log entry remains and the sync time is left as
                // it is.
                LogUtil2.logApiResponse("WorkerCompanionAppSync", (ApiResult) msg.obj);
                if (this.worker.callback != null) {
                    this.worker.callback.onFailure(this.worker.requestCode, "'http://\ub3c4\uba54\uc778\uba85/search/companion-apps' is failed");
                    SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(-1L);
                }
        }

        super.handleMessage(msg);
    }
}
