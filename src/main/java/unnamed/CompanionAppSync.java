/*
 * Fetches the companion-app list and stores it in the wallet content provider. run executes on
 * SyncExecutor's pool thread and sends the search request. The reply comes back through
 * CompanionAppHandler into handleResponse. saveCompanionApps then turns the merged recommended and
 * companion lists into insert operations for DbBatchTask. Outcomes go to the SyncCallback set by
 * configure, and each one also records the companion sync time on SyncExecutor: a timestamp on
 * success and -1 on failure.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CompanionAppSync implements Runnable {
    /**
     * Set by configure before run. When it is null, no callback fires, and only the failure path
     * in run still resets the sync time.
     */
    SyncCallback callback = null;
    long lastSyncTime = -1L;
    int requestCode = -1;
    private CompanionAppRequestManager apiClient = null;
    /**
     * Built during construction through Handler's no-argument constructor, so it binds to the
     * constructing thread's Looper and handles responses there.
     */
    private Handler responseHandler = new CompanionAppHandler(this);

    public void configure(Context context, SyncCallback callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public void handleResponse(ApiResult result) {
        try {
            if (result == null) {
                throw new Exception("response is empty !!");
            }

            // A payload of another type throws ClassCastException, which the catch below reports
            // like the empty cases.
            JSONObject payload = (JSONObject) result.getPayload();
            if (payload == null) {
                throw new Exception("JSONObject is empty !!");
            }

            Gson gson = new Gson();
            Type type = (new CompanionAppResultToken(this)).getType();
            HashMap resultMap = (HashMap) gson.fromJson(payload.toString(), type);
            this.saveCompanionApps(resultMap);
        } catch (Exception e) {
            LogUtil2.error("WorkerCompanionAppSync", e.getMessage(), e);
            if (this.callback != null) {
                this.callback.onFailure(this.requestCode, e.getMessage());
                SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(-1L);
            }
        }

    }

    @Override
    public void run() {
        try {
            this.apiClient = CompanionAppRequestManager.getInstance();
            // The manager is given responseHandler before the search is sent, which is how
            // CompanionAppHandler receives the reply.
            this.apiClient.initialize(WalletApplication.getInstance(), this.responseHandler);
            this.apiClient.searchCompanionApps("T,E,G,C,M");
        } catch (Exception e) {
            LogUtil2.error("WorkerCompanionAppSync", e.getMessage(), e);
            if (this.callback != null) {
                this.callback.onFailure(this.requestCode, e.getMessage());
            }
            // Unlike the other failure paths, this reset runs even when no callback is set.
            SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(-1L);
        }

    }

    public void saveCompanionApps(HashMap<String, Object> result) {
        ArrayList apps = new ArrayList();
        boolean failed = false;
        try {
            // A null or empty map counts as failure, and so does any resultCode other than "0".
            // For resultCode "7" the logged message is "Network resultCode is 7".
            if (result == null || result.size() < 1) {
                throw new Exception("NetworkResult is empty !!");
            }

            String resultCode = (String) result.get("resultCode");
            if (!"0".equals(resultCode)) {
                throw new Exception("Network resultCode is " + resultCode);
            }

            ArrayList recommendApps = (ArrayList) result.get("recommendAppsList");
            ArrayList companionApps = (ArrayList) result.get("companionAppsList");
            // Recommended apps are added before companion apps. Entries found in both lists are
            // not merged, so each one yields its own insert.
            if (recommendApps != null && recommendApps.size() > 0) {
                int size = recommendApps.size();
                for (int i = 0; i < size; ++i) {
                    apps.add(recommendApps.get(i));
                }
            }

            if (companionApps != null && companionApps.size() > 0) {
                int size = companionApps.size();
                for (int i = 0; i < size; ++i) {
                    apps.add(companionApps.get(i));
                }
            }

            // With both lists missing or empty nothing is written, yet the finally block still
            // reports success.
            if (apps != null && apps.size() > 0) {
                int size = apps.size();
                ArrayList operations = new ArrayList(size);

                for (int i = 0; i < size; ++i) {
                    // Each entry must be a LinkedHashTreeMap, or the cast throws and the whole
                    // save fails. Absent keys become null column values.
                    LinkedHashTreeMap app = (LinkedHashTreeMap) apps.get(i);
                    String name = (String) app.get("name");
                    String packageName = (String) app.get("packageName");
                    String downloadUrl = (String) app.get("downloadUrl");
                    String logoUrl = (String) app.get("logoUrl");
                    String description = (String) app.get("description");
                    String ticketCategory = (String) app.get("ticketCategory");
                    String companionAppId = (String) app.get("companionAppId");
                    String registerDate = (String) app.get("registerDate");
                    ContentValues values = new ContentValues();
                    values.put("CMPANON_APP_ID", companionAppId);
                    values.put("PCKG_NAME", packageName);
                    values.put("APP_NAME", name);
                    values.put("DWNLD_URL", downloadUrl);
                    values.put("LOGO_URL", logoUrl);
                    values.put("DSCR", description);
                    values.put("TKT_CTGRY", ticketCategory);
                    values.put("REG_DT", registerDate);
                    // Only inserts are queued, one per app. DbBatchTask applies the batch on a
                    // background thread.
                    operations.add(ContentProviderOperation.newInsert(WalletContentProvider.COMPANION_URI).withValues(values).build());
                }

                (new DbBatchTask(this)).execute(new ArrayList[]{operations});
            }
        } catch (Exception e) {
            LogUtil2.error("WorkerCompanionAppSync", e.getMessage(), e);
            failed = true;
        } finally {
            // Runs whenever nothing threw, including right after the batch was handed to
            // DbBatchTask, which reports its own result later. A non-empty list therefore gives
            // the callback onSuccess here, followed by the batch's outcome.
            if (!failed && this.callback != null) {
                this.lastSyncTime = System.currentTimeMillis();
                this.callback.onSuccess(this.requestCode);
                SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(this.lastSyncTime);
            }
        }

        // Failure is reported after the finally block: onFailure gets a null message and the sync
        // time is reset to -1.
        if (failed && this.callback != null) {
            this.callback.onFailure(this.requestCode, null);
            SyncExecutor.getInstance(WalletApplication.getInstance()).setLastCompanionSyncTime(-1L);
        }

    }
}
