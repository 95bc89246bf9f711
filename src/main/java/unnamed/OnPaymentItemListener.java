/*
 * Receives CardPagerAdapter add-page taps as a type string and the page position.
 */
package unnamed;

public interface OnPaymentItemListener {
    public void onItemAction(String type, int position);
    
}
