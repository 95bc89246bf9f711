/*
 * Process-wide holder for a PromotionItem list, plus a static flag kept apart from the instance.
 */
package unnamed;

import java.util.ArrayList;

public class CouponListHolder {
    private static CouponListHolder instance;
    private ArrayList<PromotionItem> coupons;
    private static boolean flag;

    /**
     * The single instance is created on the first call.
     */
    public static CouponListHolder getInstance() {
        if (instance == null) {
            instance = new CouponListHolder();
        }
        return instance;
    }

    public ArrayList<PromotionItem> getCoupons() {
        // Created on demand, so callers never get null, even after setCoupons(null).
        if (coupons == null) {
            coupons = new ArrayList<PromotionItem>();
        }
        return coupons;
    }

    public void setCoupons(ArrayList<PromotionItem> p_coupons) {
        coupons = p_coupons;
    }

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean inflag) {
        flag = inflag;
    }
}
