/*
 * Delivers the network reply for a credit card sync back to its worker. Code 17 with a parsed map
 * goes to handleResult and with an ApiResult to handleResponse; any other payload or code is
 * reported as a failure through the worker's callback and resets the stored last sync time to -1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

import java.util.HashMap;

class CreditCardSyncHandler extends Handler{
final CreditCardSyncWorker worker;
	
	CreditCardSyncHandler(CreditCardSyncWorker worker){
		super();
		this.worker = worker;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 17:
			if( msg.obj instanceof HashMap){
				worker.handleResult((HashMap<String,Object>)msg.obj);
			}
			else if (msg.obj instanceof ApiResult) {
				worker.handleResponse((ApiResult) msg.obj);
			}
			else{
				// With no callback set, the failure is dropped and the last sync time is left as
				// it was.
				if( worker.callback != null){
					worker.callback.onFailure(worker.requestId, "invalid response!!");
					SyncExecutor.getInstance(WalletApplication.getInstance()).setLastSyncTime(-1);
				}
			}
			break;
		default:
			LogUtil2.logApiResponse("WorkerCreditCardSync", (ApiResult) msg.obj);

			if( worker.callback != null) {
				worker.callback.onFailure(worker.requestId, "invalid network msg!!");
				SyncExecutor.getInstance(WalletApplication.getInstance()).setLastSyncTime(-1);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
