/*
 * Builds and sends the paged GET request for the coupon list, carrying the user id, sort order,
 * page size, and an optional retailer and paging cursor. NetworkManager is given the handler along
 * with each request. Subclasses reuse the context, handler and paging fields.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

import java.util.ArrayList;

public class CouponListRequest {

    /**
     * Starts at "0"; it is sent only when loadCoupons is called with 1.
     */
    protected String lastCouponId;
    protected Context context;
    protected String retailerId;
    protected Handler handler;

    public CouponListRequest() {
        lastCouponId = "0";
        retailerId = "";
    }

    CouponListRequest(Context p_context, Handler p_handler) {
        lastCouponId = "0";
        retailerId = "";
        context = p_context;
        handler = p_handler;
    }

    public CouponListRequest(Context p_context, Handler p_handler, String p_retailerId) {
        lastCouponId = "0";
        retailerId = "";
        context = p_context;
        handler = p_handler;
        retailerId = p_retailerId;
    }

    public void onRequestStarted(String p_retailerId) {
        retailerId = p_retailerId;
    }

    public void setLastCouponId(String p_lastCouponId) {
        lastCouponId = p_lastCouponId;
    }

    /**
     * The same argument sets the request's retry count and, when it equals 1, adds lastCouponId to
     * the query.
     */
    public void loadCoupons(int p_retryCount) {
        ApiRequest request = new ApiRequest("/coupons", HttpMethod.GET);
        request.setQueryParams(buildParams(p_retryCount));
        request.setRetryCount(p_retryCount);
        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * Uses its argument in the path rather than the retailerId field, sends no query parameters
     * and sets a retry count of 5.
     */
    public void loadRetailerCoupons(String p_retailerId) {
        ApiRequest request = new ApiRequest(String.format("/retailers/%s", p_retailerId), HttpMethod.GET);
        request.setRetryCount(5);
        NetworkManager.startRequest(handler, context, request);
    }

    protected ArrayList<NameValuePair> buildParams(int i) {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(context)));
        // A sort type ending in "03" is sent as "01"; for example "03" becomes "01", while "02" is
        // sent as is.
        if (DownloadCPGcouponActivity.sortType.endsWith("03")) {
            list.add(new BasicNameValuePair("sortBy", "01"));
        } else {
            list.add(new BasicNameValuePair("sortBy", DownloadCPGcouponActivity.sortType));
        }
        list.add(new BasicNameValuePair("countPerPage", "20"));
        if (i == 1) {
            list.add(new BasicNameValuePair("lastCouponId", lastCouponId));
        }
        // retailerId is left out when it is null or "-1".
        if (retailerId != null && !retailerId.equalsIgnoreCase("-1")) {
            list.add(new BasicNameValuePair("retailerId", retailerId));
        }
        return list;
    }
}
