/*
 * Posted to the UI thread by updateCouponList to redraw the coupon rows; skipped if the adapter
 * was cleared by then.
 */
package unnamed;

class NotifyDataRunnable implements Runnable {
    final CouponListFragment fragment;

    NotifyDataRunnable(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.couponAdapter != null) {
            fragment.couponAdapter.notifyDataSetChanged();
        }
    }
}
