/*
 * Runnable run on CouponManager's executor that sends one coupon status change to the server. It
 * POSTs to /user/{userId}/coupon with userId, couponId and couponStatus as query parameters and a
 * retry count of 3. The reply goes to the CouponStatusHandler built in the constructor.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import com.sec.android.wallet.WalletApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class CouponStatusTask implements Runnable {

    final CouponManager manager;
    String userId;
    String couponId;
    String status;
    CouponStatusHandler responseHandler;
    final WeakReference<CouponDownloadListener> callbackRef;

    public CouponStatusTask(CouponManager manager, String couponId, String userId, String status,
            CouponDownloadListener callback) {
        this.manager = manager;
        this.userId = userId;
        this.status = status;
        this.couponId = couponId;
        // Weak so the listener can be collected while the request is pending.
        callbackRef = new WeakReference<>(callback);
        // Built here on the caller's thread, because a no-argument Handler binds to the creating
        // thread's looper and run executes on a pool thread.
        createHandler();
    }

    private void createHandler() {
        responseHandler = new CouponStatusHandler(manager, callbackRef, couponId);
    }

    @Override
    public void run() {
        // For example, userId "u1" gives the path /user/u1/coupon.
        String couponUrl = String.format("/user/%s/coupon", userId);
        ApiRequest request = new ApiRequest(couponUrl, HttpMethod.POST);
        request.setRetryCount(3);
        ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
        queryParams.add(new BasicNameValuePair("userId", userId));
        queryParams.add(new BasicNameValuePair("couponId", couponId));
        queryParams.add(new BasicNameValuePair("couponStatus", status));

        request.setQueryParams(queryParams);
        NetworkManager.startRequest(responseHandler, WalletApplication.getInstance(), request);
    }
}
