/*
 * Receives the offer whose row action area was tapped, as passed in by OfferClickListener.
 */
package unnamed;

public interface OfferClickCallback {
        void onOfferClick(CloOffer offerClicked);
}
