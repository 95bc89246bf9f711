package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * The pager adapter that CardPagerAdapter, HomePaymentPagerAdapter and ServiceMenuAdapter extend:
 * the support library's PagerAdapter, with the two calls CardPanel makes on its pager adapter.
 */
public abstract class PagerAdapterBase extends PagerAdapter {

    /** The number of pages (one page a card). */
    public int getCardCount() {
        return getCount();
    }

    /** Rebuilds the pages from the current items. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
