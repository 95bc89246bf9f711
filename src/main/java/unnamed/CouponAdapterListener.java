package unnamed;

/** The coupon list's listener as the alert fragment holds it; it carries no callback. */
public interface CouponAdapterListener {
}
