package unnamed;

import android.support.v4.view.ViewPager;

/**
 * The page listener the pager helpers implement (CardPageChangeListener, IntroPageChangeListener
 * and others): the support ViewPager's OnPageChangeListener under the name they use.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
