package unnamed;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

public class SecondPageArrowListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final MultiPaymentActivity activity;

	public SecondPageArrowListener(MultiPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
	}
	
	@Override
	public void onPageScrolled(int position, float percentage, int positionOffsetPixels) {
		MultiPaymentActivity.setPaymentIndex(activity, position);
		int lastPayment = (MultiPaymentActivity.getPaymentItems(activity).size()) - 1;
		
		if(lastPayment > 0) {
			if(position == 0) {
				MultiPaymentActivity.getPaymentPrevArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_left_unable);
				MultiPaymentActivity.getPaymentPrevArrow(activity).setClickable(false);
				MultiPaymentActivity.getPaymentNextArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_right_able);
				MultiPaymentActivity.getPaymentNextArrow(activity).setClickable(true);
			} else if(position == lastPayment) {
				MultiPaymentActivity.getPaymentPrevArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_left_able);
				MultiPaymentActivity.getPaymentPrevArrow(activity).setClickable(true);
				MultiPaymentActivity.getPaymentNextArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_right_unable);
				MultiPaymentActivity.getPaymentNextArrow(activity).setClickable(false);
			} else {
				MultiPaymentActivity.getPaymentPrevArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_left_able);
				MultiPaymentActivity.getPaymentPrevArrow(activity).setClickable(true);
				MultiPaymentActivity.getPaymentNextArrow(activity).setImageResource(R.drawable.v25_direction_arrow_pager_right_able);
				MultiPaymentActivity.getPaymentNextArrow(activity).setClickable(true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
