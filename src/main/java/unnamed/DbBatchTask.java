/*
 * Applies a batch of content-provider operations for CompanionAppSync in the background, then
 * reports the outcome to the owner's callback on the main thread. doInBackground delegates to
 * applyBatch2, which returns null on success or an error message on failure. onPostExecute passes
 * that string to onBatchFinished.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.os.AsyncTask;

import com.sec.android.wallet.WalletApplication;

import java.util.ArrayList;

class DbBatchTask extends AsyncTask<ArrayList<ContentProviderOperation>, Void, String> {
    final CompanionAppSync owner;

    DbBatchTask(CompanionAppSync owner) {
        this.owner = owner;
    }

    protected String applyBatch2(ArrayList<ContentProviderOperation>... operations) {
        String error = null;
        try {
            // Only the first list passed to execute is applied. The authority string selects the
            // provider that receives the batch.
            WalletApplication.getInstance().getContentResolver().applyBatch("com.sec.android.wallet", operations[0]);
        } catch (Exception e) {
            LogUtil2.error("WorkerCompanionAppSync", e.getMessage(), e);
            error = e.getMessage();
            // A null exception message becomes "", so null stays reserved for success in
            // onBatchFinished.
            if (error == null) {
                error = "";
            }
        }

        return error;
    }

    @Override
    protected String doInBackground(ArrayList<ContentProviderOperation>... operations) {
        return this.applyBatch2(operations);
    }

    protected void onBatchFinished(String error) {
        if (this.owner.callback != null) {
            if (error == null) {
                // On success the owner's timestamp is updated as well as SyncExecutor's.
                this.owner.lastSyncTime = System.currentTimeMillis();
                this.owner.callback.onSuccess(this.owner.requestCode);
                SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(this.owner.lastSyncTime);
            } else {
                this.owner.callback.onFailure(this.owner.requestCode, error);
                SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(-1L);
            }
        }

    }

    @Override
    protected void onPostExecute(String error) {
        this.onBatchFinished(error);
    }
}
