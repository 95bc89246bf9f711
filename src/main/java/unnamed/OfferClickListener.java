/*
 * Forwards a tap on a row's action area to the adapter's callback, with the offer at the position
 * captured when the row was bound.
 */
package unnamed;

import android.view.View;

class OfferClickListener implements View.OnClickListener {
    final OfferAdapter adapter;
    final int position;

    OfferClickListener(OfferAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The offer is looked up at click time, so it is whatever the list holds at that index at
        // that moment.
        adapter.clickCallback.onOfferClick(adapter.offers.get(position));
    }
}
