/*
 * Runs the wallet's sync workers on one shared background thread and keeps their last-sync
 * timestamps. getInstance lazily builds a single pool with one thread and an unbounded queue, so
 * workers submitted through the start methods run one at a time in submission order. Each start
 * method tags its worker with a request code that the worker hands back to its SyncCallback: 1 in
 * startCompanionAppSync, 0 in startDeviceAppSync and 2 in startWalletSync.
 */
package unnamed;

import android.content.Context;

import com.sec.android.wallet.WalletApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncExecutor extends ThreadPoolExecutor {
    private static SyncExecutor instance = null;
    /**
     * Timestamps in milliseconds, written by workers. -1 is both the initial value and the value
     * that failures write back.
     */
    private long lastSyncTime = -1L;
    private long lastCompanionSyncTime = -1L;
    private long lastWalletSyncTime = -1L;
    private ArrayList<String> excludedPackages = new ArrayList<>();

    private SyncExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, LinkedBlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * Any context returns the same instance. synchronized keeps two threads from creating two
     * pools.
     */
    public static synchronized SyncExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new SyncExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        return instance;
    }

    public void addExcludedPackage(String packageName) {
        // Names starting with "com.sec.android.wallet" are never excluded. The prefix test is
        // case-sensitive, but the duplicate check ignores case, so with "com.foo" stored,
        // "COM.FOO" is not added again.
        if (packageName != null && !packageName.startsWith("com.sec.android.wallet")) {
            if (this.excludedPackages == null) {
                this.excludedPackages = new ArrayList<>();
            }

            boolean found = false;
            Iterator<String> iterator = this.excludedPackages.iterator();

            while (iterator.hasNext()) {
                if (packageName.equalsIgnoreCase(iterator.next())) {
                    found = true;
                }
            }

            if (!found) {
                this.excludedPackages.add(packageName);
            }
        }

    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public void setLastCompanionSyncTime(long time) {
        this.lastCompanionSyncTime = time;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public void setLastWalletSyncTime(long time) {
        this.lastWalletSyncTime = time;
    }

    public void startCompanionAppSync(SyncCallback callback) {
        CompanionAppSync worker = new CompanionAppSync();
        worker.configure(WalletApplication.getInstance().getApplicationContext(), callback, 1);
        this.execute(worker);
    }

    public void startDeviceAppSync(SyncCallback callback) {
        CreditCardSyncWorker worker = new CreditCardSyncWorker();
        worker.setup(WalletApplication.getInstance().getApplicationContext(), callback, 0);
        this.execute(worker);
    }

    public void startWalletSync(SyncCallback callback) {
        // prepareWalletSync runs on the caller's thread before the worker is queued.
        SessionFlags.prepareWalletSync();
        DatabaseCleanupWorker worker = new DatabaseCleanupWorker();
        worker.setup(WalletApplication.getInstance().getApplicationContext(), callback, 2);
        this.execute(worker);
    }
}
