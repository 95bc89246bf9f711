/*
 * Supplies partner banner views for the fragment's ticket. getCount reports the number of
 * partners, or 0 when there is no ticket or no list. getView reuses or creates an image view,
 * loads the banner for the position and stores that partner's link as the view's tag for the
 * shared click listener.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;

class TicketItemAdapter implements ItemProvider {
    final TicketExpandedFragment fragment;

    TicketItemAdapter(final TicketExpandedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public View getView(View view, final int position) {
        PartnerList list;
        if (this.fragment.ticketData != null) {
            list = this.fragment.ticketData.getPartners();
        } else {
            list = null;
        }
        // A missing list or an out-of-range position returns null, and any recycled view passed in
        // is discarded.
        if (list == null || position < 0 || position >= list.size()) {
            view = null;
        } else {
            CachedImageView cachedImageView;
            // Only a CachedImageView is reused. New views get the click listener once, and reused
            // ones already have it.
            if (view != null && view instanceof CachedImageView) {
                cachedImageView = (CachedImageView) view;
            } else {
                cachedImageView = new CachedImageView(WalletApplication.getInstance());
                cachedImageView.setOnClickListener(this.fragment.viewClickListener);
                view = cachedImageView;
            }
            cachedImageView.loadImage(list.getBanner(position), true);
            // The tag is rewritten on every bind, so a recycled view always points at its current
            // partner.
            cachedImageView.setTag(list.getLink(position));
        }
        return view;
    }

    @Override
    public int getCount() {
        if (this.fragment.ticketData == null || this.fragment.ticketData.getPartners() == null) {
            return 0;
        }
        return this.fragment.ticketData.getPartners().size();
    }
}
