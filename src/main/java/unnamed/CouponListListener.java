/*
 * Coupon adapter listener that only keeps a reference to the alert fragment.
 */
package unnamed;

class CouponListListener implements CouponAdapterListener {

    final MembershipAlertFragment fragment;

    CouponListListener(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

}
