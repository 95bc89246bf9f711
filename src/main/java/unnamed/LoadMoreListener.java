/*
 * Bottom-of-list callback; BaseListAdapter and CouponListAdapter2 both call it with showWheel set
 * to true.
 */
package unnamed;

public interface  LoadMoreListener {
    void onBottomReached(boolean showWheel);
}
