package unnamed;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

public class PageArrowListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final MultiPaymentActivity activity;

	public PageArrowListener(MultiPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
	}
	
	@Override
	public void onPageScrolled(int position, float percentage, int positionOffsetPixels) {
		MultiPaymentActivity.setMembershipIndex(activity, position);
		int lastMembership = (MultiPaymentActivity.getMembershipItems(activity).size()) - 1;
		
		if(lastMembership > 0) {
			if(position == 0) {
				MultiPaymentActivity.getMembershipPrevArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_left_unable);
				MultiPaymentActivity.getMembershipPrevArrow(activity).setClickable(false);
				MultiPaymentActivity.getMembershipNextArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_right_able);
				MultiPaymentActivity.getMembershipNextArrow(activity).setClickable(true);
			} else if(position == lastMembership) {
				MultiPaymentActivity.getMembershipPrevArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_left_able);
				MultiPaymentActivity.getMembershipPrevArrow(activity).setClickable(true);
				MultiPaymentActivity.getMembershipNextArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_right_unable);
				MultiPaymentActivity.getMembershipNextArrow(activity).setClickable(false);
			} else {
				MultiPaymentActivity.getMembershipPrevArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_left_able);
				MultiPaymentActivity.getMembershipPrevArrow(activity).setClickable(true);
				MultiPaymentActivity.getMembershipNextArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_right_able);
				MultiPaymentActivity.getMembershipNextArrow(activity).setClickable(true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
