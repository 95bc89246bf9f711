/*
 * Keeps the page indicator in step with the pager: each selected zero-based position becomes a
 * one-based index shown with the adapter's page count, e.g. position 0 of 3 pages shows 1 / 3.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class CardPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final CardPanel panel;
	
	CardPageChangeListener(CardPanel panel) {
		this.panel = panel;
	}	
	
	@Override
	public void onPageSelected(int position) {
		int totalCount = panel.pagerAdapter.getCount();
		panel.updateIndicator(position+1, totalCount);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
