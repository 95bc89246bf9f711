package unnamed;

import android.content.Context;
import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

import java.util.ArrayList;

/**
 * Lists coupons under the manufacture id from AppSettings rather than the general coupon endpoint.
 */
public class ManufactureCouponListRequest extends CouponListRequest {

    public ManufactureCouponListRequest(Context p_context, Handler p_handler, String p_retailerId) {
        super(p_context, p_handler);
        retailerId = p_retailerId;
    }

    @Override
    public void loadCoupons(int i) {
        ApiRequest request = new ApiRequest(
            String.format("/manufacture/%s/coupons", WalletProperties.getInstance().getManufactureId(context)), HttpMethod.GET);
        request.setQueryParams(buildManufactureParams(i));
        // As in the base class, i is both the retry count and the paging switch, where 1 adds
        // lastCouponId.
        request.setRetryCount(i);
        NetworkManager.startRequest(handler, context, request);
    }

    private ArrayList<RequestParam> buildManufactureParams(int i) {
        ArrayList<RequestParam> list = new ArrayList<RequestParam>();
        list.add(new NameValueParam("userId", WalletProperties.getInstance().getSwalletId(context)));
        list.add(new NameValueParam("manufactureId", WalletProperties.getInstance().getManufactureId(context)));
        if (AddManufactureCouponActivity.sortBy.endsWith("03")) {
            list.add(new NameValueParam("sortBy", "01"));
        } else {
            list.add(new NameValueParam("sortBy", AddManufactureCouponActivity.sortBy));
        }
        list.add(new NameValueParam("countPerPage", "20"));
        if (i == 1) {
            list.add(new NameValueParam("lastCouponId", lastCouponId));
        }
        // Unlike the base class, retailerId is always sent, even when null or "-1".
        list.add(new NameValueParam("retailerId", retailerId));
        return list;
    }
}
