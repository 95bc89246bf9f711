/*
 * Singleton that ties the app to the stamp service driven by StampManager and EchossManager.
 * getInstance builds the helpers and registers them with StampManager. requestUserRegistration
 * sends a registration request; StampEngineHandler handles the reply by storing the stamp id,
 * saving the stamp brand row and calling initEngine. InitCallbackImpl then marks the engine
 * initialized and requests stamp data. startStampActivity launches stamp screens and queues a
 * launch in static pending fields until initialization succeeds, while count updates reach weakly
 * held listeners on the main thread through notifyListeners.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class StampEngine {
    /**
     * currentActivity, pendingCallback, pendingIntent and pendingRequestCode together describe one
     * queued launch. startStampActivity fills them, and InitCallbackImpl consumes and clears them.
     */
    public static BaseActivity currentActivity = null;
    public static ActionCallback pendingCallback = null;
    public static Intent pendingIntent = null;
    public static Integer pendingRequestCode = null;
    public static String TAG = "StampEngine";
    /**
     * Set only by InitCallbackImpl.onInitialized. Once it is true, startStampActivity launches
     * directly.
     */
    static boolean initialized = false;
    private static StampEngine instance = null;
    /**
     * Static, so the last count passed to notifyListeners is shared through getStampCount.
     */
    private static int stampCount = 0;
    private AlertProvider alertPopupProvider = null;
    private InitCallback initCallback = null;
    private final ResultListener stampCountCallback;
    private IntBooleanPredicate stampCountErrorCallback = null;
    /**
     * Listeners are held weakly, so registering a callback does not keep it alive.
     */
    LinkedList<WeakReference<StampChangeCallback>> listeners = new LinkedList();
    private Handler handler = null;
    private DialogProvider addStampSortPopupProvider = null;
    private DialogCreator stampPopupProvider = null;
    private StampSyncListener stampSyncProvider = null;

    /**
     * Each helper receives this engine. The handler is built without a Looper argument, so the
     * constructing thread must have one, and registration replies arrive on that thread.
     */
    public StampEngine() {
        this.alertPopupProvider = new AlertPopupProvider(this);
        this.stampSyncProvider = new StampSyncProvider(this);
        this.addStampSortPopupProvider = new AddStampSortPopupProvider(this);
        this.stampPopupProvider = new StampPopupProvider(this);
        this.stampCountCallback = new StampCountCallbackImpl(this);
        this.stampCountErrorCallback = new StampCountErrorCallback(this);
        this.initCallback = new InitCallbackImpl(this);
        this.handler = new StampEngineHandler(this);
    }

    /**
     * True only for a non-null activity that is not finishing.
     */
    static boolean isActivityAlive(Activity activity) {
        return (activity == null || activity.isFinishing()) ? false : true;
    }

    // Stores the count and delivers it to the listeners on the main thread.
    void notifyListeners(int count, boolean error) {
        setStampCount(count);
        Message msg = new Message();
        msg.arg1 = count;
        // Message carries only int arguments, so the flag travels as 1 or 0 and
        // ListenerNotifyHandler turns it back into a boolean.
        msg.arg2 = error ? 1 : 0;
        // A new handler is made for each call. Because it is bound to the main looper, listeners
        // run on the main thread whichever thread called.
        new ListenerNotifyHandler(this, Looper.getMainLooper()).sendMessage(msg);
    }

    public static synchronized StampEngine getInstance() {
        StampEngine stampEngine;
        synchronized (StampEngine.class) {
            // Registration with StampManager runs only once, right after the first instance is
            // built.
            if (instance == null) {
                instance = new StampEngine();
                instance.registerPopupProviders();
            }
            stampEngine = instance;
        }
        return stampEngine;
    }

    /**
     * Hands StampManager this engine's alert, sync, sort and dialog helpers and its count
     * predicate. Called only from getInstance.
     */
    private void registerPopupProviders() {
        StampManager manager = StampManager.getInstance();
        manager.setAlertProvider(this.alertPopupProvider);
        manager.setStampSyncListener(this.stampSyncProvider);
        manager.setSortProvider(this.addStampSortPopupProvider);
        manager.setDialogCreator(this.stampPopupProvider);
        manager.setIntBooleanPredicate(this.stampCountErrorCallback);
    }

    /**
     * Always goes through the singleton, so the reply is handled by the singleton's
     * StampEngineHandler.
     */
    public void reinitialize() {
        getInstance().requestUserRegistration((Handler) null);
    }

    /**
     * Registers the wallet id with the stamp service under service code "1". A null handler sends
     * the reply to this engine's own StampEngineHandler, which stores the returned member id.
     * Otherwise the given handler receives the reply.
     */
    public void requestUserRegistration(Handler handler) {
        String userId = WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance().getApplicationContext());
        ApiRequest request = new ApiRequest(String.format("/user/register"), HttpMethod.POST);
        request.addQueryParam("serviceCode", "1");
        request.addQueryParam("userId", userId);
        request.setRetryCount(8192);
        if (handler != null) {
            NetworkManager.startRequest(handler, WalletApplication.getInstance().getApplicationContext(), request);
        } else {
            NetworkManager.startRequest(this.handler, WalletApplication.getInstance().getApplicationContext(), request);
        }
    }

    /**
     * Toggles the 2x1 stamp widget component. The state values are PackageManager's: 1 is enabled
     * and 2 is disabled, and flag 1 is DONT_KILL_APP, so the app keeps running. The state is
     * written only when it differs from the current one.
     */
    public void setWidgetEnabled(boolean enable) {
        PackageManager pm = WalletApplication.getInstance().getPackageManager();
        ComponentName x2Component = new ComponentName("com.sec.android.wallet", "com.sec.android.wallet.v2.widget.engine.WidgetStampProviderInfo_2x1");
        int state = pm.getComponentEnabledSetting(x2Component);
        if (enable) {
            if (state != 1) {
                pm.setComponentEnabledSetting(x2Component, 1, 1);
            }
        } else if (state != 2) {
            pm.setComponentEnabledSetting(x2Component, 2, 1);
        }
    }

    /**
     * Turns a missing or empty stored stamp id into an empty string, so callers test the length
     * instead of checking for null.
     */
    public String getUserId() {
        String id = WalletProperties.getInstance().getStampId(WalletApplication.getInstance());
        if (id == null || id.length() <= 0) {
            return "";
        }
        return id;
    }

    /**
     * In the OPER environment it picks the live server with both trailing flags false; otherwise
     * it picks the test server with both flags true. The two paths are the same apart from that.
     * The result arrives in InitCallbackImpl.
     */
    public void initEngine() {
        EchossManager.setLogEnabled(false);
        if (AppConfig2.serverEnvironment.equals(ServerEnvironment.OPER)) {
            ServerSettings.serverType = ServerType2.LIVE_SERVER;
            AppPreferences.getInstance().setContext(WalletApplication.getInstance().getApplicationContext());
            EchossManager.initialize(WalletApplication.getInstance().getApplicationContext(), ServerSettings.appKey, false, false, this.initCallback);
            return;
        }
        ServerSettings.serverType = ServerType2.TEST_SERVER;
        AppPreferences.getInstance().setContext(WalletApplication.getInstance().getApplicationContext());
        EchossManager.initialize(WalletApplication.getInstance().getApplicationContext(), ServerSettings.appKey, true, true, this.initCallback);
    }

    /**
     * Duplicates are refused by comparing with equals against each live referent. A null callback
     * is ignored.
     */
    public void addListener(StampChangeCallback callback) {
        if (callback != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                if (callback.equals((StampChangeCallback) ((WeakReference) it.next()).get())) {
                    return;
                }
            }
            this.listeners.add(new WeakReference(callback));
        }
    }

    /**
     * Removes only the first matching entry and then stops.
     */
    public void removeListener(StampChangeCallback callback) {
        if (callback != null) {
            Iterator iter = this.listeners.iterator();
            while (iter.hasNext()) {
                if (callback.equals((StampChangeCallback) ((WeakReference) iter.next()).get())) {
                    iter.remove();
                    return;
                }
            }
        }
    }

    public void setCallback(StringPredicate callback) {
        StampManager.getInstance().setStringPredicate(callback);
    }

    /**
     * Requests stamp data only when a stamp id is stored; with none, nothing happens. The
     * resulting count reaches the listeners through StampCountCallbackImpl.
     */
    public void registerContentObserver() {
        Context context = WalletApplication.getInstance().getApplicationContext();
        String userId = WalletProperties.getInstance().getStampId(context);
        if (userId != null && !userId.isEmpty()) {
            StampManager.getInstance().requestStampData(context, this.stampCountCallback);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Needs both a stored stamp id and carrier function "15" enabled; if either is missing, the
     * result is false.
     */
    public static boolean isStampAvailable() {
        String userId = WalletProperties.getInstance().getStampId(WalletApplication.getInstance());
        if (userId == null || userId.length() == 0 || !CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "15")) {
            return false;
        }
        return true;
    }

    /**
     * A null or finishing activity, or a null intent, fails at once. If the engine is initialized,
     * the intent starts now and the callback succeeds. If not but the network is up, the launch is
     * queued and initEngine started, and InitCallbackImpl finishes the launch. Without network,
     * the callback fails and an error dialog shows.
     */
    public static void startStampActivity(BaseActivity activity, Intent intent, Integer requestCode, ActionCallback actionCallback) {
        if (isActivityAlive(activity) && intent != null) {
            if (isInitialized()) {
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode.intValue());
                } else {
                    activity.startActivity(intent);
                }
                if (actionCallback != null) {
                    actionCallback.onSuccess();
                    return;
                }
                return;
            } else if (NetworkManager.isNetworkAvailable(activity)) {
                activity.setWaitCancelListener(new CancelResetListener());
                activity.dismissProgress();
                getInstance().initEngine();
                // A second call before init ends overwrites these fields, so only the latest
                // launch runs and the earlier callback is never called.
                currentActivity = activity;
                pendingIntent = intent;
                pendingRequestCode = requestCode;
                pendingCallback = actionCallback;
                return;
            } else {
                if (actionCallback != null) {
                    actionCallback.onFailure();
                }
                activity.showErrorDialog(activity.getString(2131296485), activity.getString(2131296307), false);
                return;
            }
        } else if (actionCallback != null) {
            actionCallback.onFailure();
        }
    }

    public static int getStampCount() {
        return stampCount;
    }

    /**
     * Writes the shared static count even though this is an instance method.
     */
    public void setStampCount(int stampCount) {
        StampEngine.stampCount = stampCount;
    }

    /**
     * Asks StampManager for the stamp notice and delivers the result to the given listener, not to
     * the engine's own listener.
     */
    public void requestStampCount(int offset, ResultListener stampCountCallback) {
        StampManager.getInstance().requestStampNotice(WalletApplication.getInstance(), stampCountCallback);
    }

    /**
     * Inserts or updates the fixed stamp brand row with id "979797" and type "97". Inserting a new
     * row also sets the home new-status flag. It returns the new row id after an insert, the
     * number of rows changed after an update, or -1 when the step fails.
     */
    public long saveMerchantBrand(ContentResolver resolver) {
        long merchantId = -1;
        ContentValues values = new ContentValues();
        values.put("BRND_ID", "979797");
        values.put("BRND_TITLE", WalletApplication.getInstance().getString(2131297038));
        values.put("BRND_TYPE", "97");
        try {
            // countBrand reports 0 when the query fails, so a failed count leads to an insert
            // attempt.
            if (countBrand(resolver, "979797") < 1) {
                WalletProperties.getInstance().setHomeNewStatus(WalletApplication.getInstance().getApplicationContext(), true);
                merchantId = insertBrand(resolver, values, System.currentTimeMillis());
            } else {
                merchantId = updateBrand(resolver, values, System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
        return merchantId;
    }

    private int countBrand(ContentResolver resolver, String brandId) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Count(*) yields a single row, so the loop reads it once. The alias lets
            // getColumnIndex find the column.
            String[] projection = new String[]{"Count(*) AS COUNT"};
            cursor = resolver.query(WalletContentProvider.BRAND_URI, projection, "BRND_ID = ?", new String[]{brandId}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                count = 0;
            } else {
                do {
                    count = cursor.getInt(cursor.getColumnIndex("COUNT"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    private long insertBrand(ContentResolver resolver, ContentValues merchant, long ts) {
        long id = -1;
        try {
            // Validation throws into the catch below, so bad input is logged and -1 is returned
            // instead of the exception propagating.
            if (merchant == null) {
                throw new IllegalArgumentException("merchant is invalid parameter");
            } else if (merchant.getAsString("BRND_TITLE") == null) {
                throw new IllegalArgumentException("merchant name is null");
            } else {
                // The new row id is parsed from the last path segment of the Uri returned by
                // insert.
                id = Long.parseLong(resolver.insert(WalletContentProvider.BRAND_URI, merchant).getLastPathSegment());
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
        return id;
    }

    private long updateBrand(ContentResolver resolver, ContentValues brand, long ts) {
        long id = -1;
        try {
            if (brand == null) {
                throw new IllegalArgumentException("merchant is invalid parameter 1");
            } else if (brand.getAsString("BRND_ID") == null || "".equals(brand.getAsString("BRND_ID"))) {
                throw new IllegalArgumentException("merchant is invalid parameter 2");
            } else {
                id = (long) resolver.update(WalletContentProvider.BRAND_URI, brand, "BRND_ID = ?", new String[]{brand.getAsString("BRND_ID")});
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
        return id;
    }
}
