/*
 * Resets the wallet to a blank local state: it clears data through the content provider, blanks
 * stored preferences and readiness flags, and tells the 4x1 widget to refresh. Whatever happens in
 * those steps, the finally block then drops and recreates the tables through the provider. The
 * callback set by setup is used only to report a failure.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class DatabaseCleanupWorker implements Runnable{
	private SyncCallback callback = null;
	private long lastCleanTime = -1;
	private int requestId = -1;

	/**
	 * Must run before run for a failure to reach the callback.
	 */
	protected void setup(Context context, SyncCallback cb, int opId){
		callback = cb;
		requestId = opId;
	}

	@Override
	public void run() {
		ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
		try{
			LogUtil2.info("WorkerDatabaseCleansing", "Start Clean DB");
			// If this delete throws, none of the resets below happen, though the tables are still
			// dropped and recreated in finally.
			resolver.delete(WalletContentProvider.TABLE_CLEAN_URI, null, null);
			// Ids and tokens are reset to empty strings, login and account flags to false, and the
			// last sync system time to 0.
			WalletProperties.getInstance().setFavoriteMembershipOrder(WalletApplication.getInstance().getApplicationContext(), "");
			WalletProperties.getInstance().setPaymentTimeLimitId("");
			WalletProperties.getInstance().setStampId(WalletApplication.getInstance().getApplicationContext(), "");
			WalletProperties.getInstance().clearLock(WalletApplication.getInstance().getApplicationContext());
			WalletProperties.getInstance().setHasBeenLoginKey(WalletApplication.getInstance().getApplicationContext(), false);
			WalletProperties.getInstance().setKoreaAccount(WalletApplication.getInstance().getApplicationContext(), false);
			WalletProperties.getInstance().setLastSyncSystemTime(WalletApplication.getInstance().getApplicationContext(), 0L);
			WalletProperties.getInstance().setDeviceSyncStatus(WalletApplication.getInstance().getApplicationContext(),false);
			FlagHolder.getInstance().setHintShown(true);

    		WalletProperties.getInstance().setCloMappingId(WalletApplication.getInstance().getApplicationContext(), "");
    		WalletProperties.getInstance().setCloToken(WalletApplication.getInstance().getApplicationContext(), "");
    		WalletProperties.getInstance().setCloCcLast4(WalletApplication.getInstance().getApplicationContext(), "");
    		WalletProperties.getInstance().setCloCcType(WalletApplication.getInstance().getApplicationContext(), "");
    		
    		// Clears the three readiness flags on WalletApplication.
    		WalletApplication.setAppReady(false);
    		WalletApplication.setEseReady(false);
    		WalletApplication.setSecureReady(false);
    		
    		//send broadcast to update widget data
    		Intent intent = new Intent(WalletApplication.getInstance(), WidgetProviderInfo_4x1.class);
    		intent.setAction("intent.action.widget.data.changed");
    		WalletApplication.getInstance().sendBroadcast(intent);
		}catch(Exception e){
			LogUtil2.error("WorkerDatabaseCleansing", e.getMessage(), e);
			// On failure the stored last wallet sync time is reset to -1, but only when a callback
			// is set.
			if( callback != null){
				callback.onFailure(requestId, e.getMessage());
				SyncExecutor.getInstance(WalletApplication.getInstance()).setLastWalletSyncTime(-1);
			}
		}
		finally{
			// Drop then create runs after success and failure alike, so the tables are recreated
			// after every attempt.
			resolver.delete(WalletContentProvider.TABLE_DROP_URI, null, null);
			resolver.insert(WalletContentProvider.TABLE_CREATE_URI, null);
		}
	}
}
