package unnamed;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuideProvisioningActivity;

/**
 * Keeps the page indicator in step with the pager. Only page selection is used.
 */
public class ProvisioningPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final UserGuideProvisioningActivity activity;

    public ProvisioningPageListener(UserGuideProvisioningActivity activity) {
        this.activity = activity;
    }

    /**
     * The pager's adapter must be a ServiceMenuAdapter, or the cast throws.
     */
    @Override
    public void onPageSelected(int position) {
        ((ServiceMenuAdapter) UserGuideProvisioningActivity.getViewPager(activity).getAdapter()).selectIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
