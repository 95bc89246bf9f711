/*
 * Variant of CouponListRequest that pages through one manufacturer's coupons. It takes the
 * manufacturer id from WalletProperties for both the path and a query parameter, and the sort type
 * from AddManufactureCouponActivity.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

import java.util.ArrayList;

public class ManufactureCouponListRequest extends CouponListRequest {

    /**
     * Sets retailerId after the two-argument constructor, which leaves it at its default.
     */
    public ManufactureCouponListRequest(Context p_context, Handler p_handler, String p_retailerId) {
        super(p_context, p_handler);
        retailerId = p_retailerId;
    }

    @Override
    public void loadCoupons(int i) {
        ApiRequest request = new ApiRequest(
            String.format("/manufacture/%s/coupons", WalletProperties.getInstance().getManufactureId(context)), HttpMethod.GET);
        // Builds its own parameters rather than using buildParams; loadRetailerCoupons is
        // inherited unchanged.
        request.setQueryParams(buildManufactureParams(i));
        request.setRetryCount(i);
        NetworkManager.startRequest(handler, context, request);
    }

    private ArrayList<NameValuePair> buildManufactureParams(int i) {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(context)));
        list.add(new BasicNameValuePair("manufactureId", WalletProperties.getInstance().getManufactureId(context)));
        if (AddManufactureCouponActivity.couponType.endsWith("03")) {
            list.add(new BasicNameValuePair("sortBy", "01"));
        } else {
            list.add(new BasicNameValuePair("sortBy", AddManufactureCouponActivity.couponType));
        }
        list.add(new BasicNameValuePair("countPerPage", "20"));
        // As in the parent, an argument of 1 also sets the retry count to 1 and adds the paging
        // cursor.
        if (i == 1) {
            list.add(new BasicNameValuePair("lastCouponId", lastCouponId));
        }
        // Unlike in the parent, retailerId is always sent, even when it is null or "-1".
        list.add(new BasicNameValuePair("retailerId", retailerId));
        return list;
    }
}
