package unnamed;

/** The popup callback as the coupon list implements it (a CardListener). */
public interface CardList extends CardListener {
}
