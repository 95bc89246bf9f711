/*
 * Receives ticket-engine messages on a Handler, stops TicketManageEngine, and reports the outcome
 * to a CouponDownloadListener that it holds by weak reference. The message's String payload, with
 * square brackets removed, is the key into CouponManager.ticketCouponMap, and the coupon id found
 * there is passed back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CouponDownloadHandler extends Handler {
    /**
     * Weak, so the handler does not keep a listener alive; once the listener is collected, results
     * are dropped.
     */
    WeakReference<CouponDownloadListener> listenerRef;
    final CouponManager owner;

    public CouponDownloadHandler(CouponManager couponManager, WeakReference weakReference) {
        super();
        owner = couponManager;
        listenerRef = weakReference;
    }

    @Override
    public void handleMessage(Message message) {
        // A message whose obj is not a String, including a null obj, is ignored entirely.
        if (message.obj instanceof String) {
            label0:
            {
                if (message.obj != null) {
                    String payload = (String) message.obj;
                    // Removes every bracket, so "[abc]" becomes the key "abc"; a key absent from
                    // the map gives a null coupon id.
                    String key = payload.replaceAll("\\]", "").replaceAll("\\[", "");
                    String couponId = CouponManager.ticketCouponMap.get(key);
                    TicketManageEngine.getInstance().stop();
                    // Codes 101 and 100 report and return; 103 falls through to the exception
                    // report below; any other code does nothing more.
                    switch (message.what) {
                        default:
                            break label0;

                        case 101:
                            LogUtil2.verbose("CPGcouponDownloadManager", "WHAT_TICKET_INSERT_COMPLETE");
                            TicketManageEngine.getInstance().stop();
                            if (listenerRef != null) {
                                CouponDownloadListener listener = listenerRef.get();
                                if (listener != null)
                                    listener.onInsertComplete(couponId, payload);
                            }
                            break label0;

                        case 100:
                            LogUtil2.verbose("CPGcouponDownloadManager", "WHAT_TICKET_TOTAL_COUNT");
                            if (listenerRef != null) {
                                CouponDownloadListener listener = listenerRef.get();
                                if (listener != null)
                                    listener.onResult(couponId, couponId, "WHAT_TICKET_TOTAL_COUNT");
                            }
                            break label0;

                        case 103:
                            break;
                    }
                    // Reached only for code 103.
                    TicketManageEngine.getInstance().stop();
                    if (listenerRef != null) {
                        CouponDownloadListener listener = listenerRef.get();
                        if (listener != null)
                            listener.onResult(couponId, couponId, "WHAT_EXCEPTION");
                    }
                }
                return;
            }
        }
    }
}
