/*
 * Process-wide singleton for coupon download requests. updateCouponStatus runs a CouponStatusTask
 * on a shared pool. That task's response handler may then call registerTicket to queue the ticket
 * with TicketManageEngine. The static ticketCouponMap records which coupon each ticket came from.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CouponManager {

    private static CouponManager instance = null;
    /**
     * Core and maximum size are both 10 with an unbounded queue, so up to ten tasks run at once
     * and the rest wait.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Ticket id to coupon id; CouponStatusHandler uses putIfAbsent, so the first coupon stored for
     * a ticket stays.
     */
    static ConcurrentHashMap<String, String> ticketCouponMap = new ConcurrentHashMap<>();

    private CouponManager() {
    }

    /**
     * Synchronized so concurrent first calls still create one instance.
     */
    public static synchronized CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    /**
     * Adds the ticket to the engine's add queue before start, with a CouponDownloadHandler holding
     * the same weak listener.
     */
    public void registerTicket(String ticketId, WeakReference<CouponDownloadListener> listener) {
        TicketManageEngine engine = TicketManageEngine.getInstance();
        engine.enqueueAdd(ticketId);
        engine.start(WalletApplication.getInstance(),
                new CouponDownloadHandler(this, listener));
    }

    public void updateCouponStatus(String couponId, String userId, String status,
            CouponDownloadListener listener) {
        CouponStatusTask task = new CouponStatusTask(this, couponId, userId, status, listener);
        executor.execute(task);
    }

    public void openAddMembership(String storeId, Context context) {
        Intent intent = new Intent(context, MembershipAddActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MembershipAddActivity in the task and closes
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_KEY_ADD_TYPE", 3);
        intent.putExtra("INTENT_STORE_ID", storeId);
        context.startActivity(intent);
    }
}
