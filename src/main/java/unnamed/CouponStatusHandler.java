/*
 * Handles the server reply to one coupon's status update. A tag of "0" reads ticketId from the
 * JSON payload and records it against the coupon in CouponManager.ticketCouponMap. It then tells
 * the listener the request started and registers the ticket for download. Any other tag goes with
 * the result to the listener's onResultDetail. The listener is held weakly, so callbacks are
 * skipped once it has been collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class CouponStatusHandler extends Handler {

    final CouponManager manager;

    /**
     * Weak so a pending reply does not keep the listener from being collected.
     */
    private final WeakReference<CouponDownloadListener> callbackRef;
    private final String couponId;

    /**
     * Set only on a "0" reply, from the payload.
     */
    private String ticketId;

    public CouponStatusHandler(CouponManager manager, WeakReference callbackRef, String couponId) {
        super();
        this.manager = manager;
        this.callbackRef = callbackRef;
        this.couponId = couponId;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ApiResult result = null;
        try {
            result = (ApiResult) msg.obj;
        } catch (Exception e) {
        }

        String resultCode = result.getTag();
        // Tags are compared ignoring case.
        if (resultCode.equalsIgnoreCase("0")) {
            try {
                JSONObject payload = (JSONObject) result.getPayload();
                ticketId = payload.optString("ticketId");
                // putIfAbsent keeps the first coupon recorded for a ticket id, so a later reply
                // with the same ticket does not overwrite it.
                CouponManager.ticketCouponMap.putIfAbsent(ticketId, couponId);

            } catch (Exception e) {
                // If the payload is not a JSONObject or reading it fails, returns with no callback
                // and no registration.
                return;
            }

            CouponDownloadListener callback = callbackRef.get();
            if (callback != null) {
                callback.onRequestStarted(couponId);
            }

            // Passing the same weak reference on lets download progress reach the same listener.
            manager.registerTicket(ticketId, callbackRef);
        } else if (resultCode.equalsIgnoreCase("CPN2N2007")
                || resultCode.equalsIgnoreCase("CPN1N3004")) {
            // These tags reach the listener through the same onResultDetail call as any other
            // non-zero tag, with an empty string.
            CouponDownloadListener callback = callbackRef.get();
            if (callback != null) {
                callback.onResultDetail(couponId, resultCode, "", result);
            }
        } else if (resultCode.equalsIgnoreCase("CPN1N3003")) {
            CouponDownloadListener callback = callbackRef.get();
            if (callback != null) {
                callback.onResultDetail(couponId, resultCode, "", result);
            }
        } else {
            CouponDownloadListener callback = callbackRef.get();
            if (callback != null) {
                callback.onResultDetail(couponId, resultCode, "", result);
            }
        }
    }
}
