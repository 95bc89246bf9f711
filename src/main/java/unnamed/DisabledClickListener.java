/*
 * A click handler that does nothing; OfferAdapter sets it on an offer's action area when no token
 * is cached.
 */
package unnamed;

import android.view.View;

class DisabledClickListener implements View.OnClickListener {
    final OfferAdapter adapter;

    DisabledClickListener(OfferAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
