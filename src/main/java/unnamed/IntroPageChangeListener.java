/*
 * Keeps the intro pager's indicator and the activity title matched to the selected page; the
 * scroll callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntroActivity activity;

    public IntroPageChangeListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        // position is the zero-based page index the ViewPager passes in, used both to pick the
        // indicator and to read the page title.
        IntroActivity.getPagerAdapter(this.activity).selectIndicator(position);
        this.activity.setTitle(IntroActivity.getPagerAdapter(this.activity).getPageTitle(position));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
