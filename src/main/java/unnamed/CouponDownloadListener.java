/*
 * Callbacks that carry a coupon's download outcome; CouponDownloadHandler calls onResult and
 * onInsertComplete on it.
 */
package unnamed;

public interface CouponDownloadListener {
    public void onResult(String couponId, String status, String message);
    public void onResultDetail(String couponId, String status, String message, ApiResult result);
    public void onInsertComplete(String couponId, String msg);
    public void onRequestStarted(String couponId);
}
