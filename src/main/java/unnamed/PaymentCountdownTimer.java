package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentPayActivity;

public class PaymentCountdownTimer extends CountDownTimer {
	final MultiPaymentPayActivity activity;

	public PaymentCountdownTimer(MultiPaymentPayActivity activity, long milliseconds, long interval) {
		super(milliseconds, interval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		try {
			LogUtil2.debug("MultiPaymentPayActivity", "payTimer onFinish()");
			
			MultiPaymentPayActivity.getTicketTitleText(activity).setVisibility(View.GONE);
			MultiPaymentPayActivity.getBackButton(activity).setVisibility(View.VISIBLE);
			MultiPaymentPayActivity.getBackButton(activity).setOnClickListener(activity);
		} catch(Exception e) {}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		LogUtil2.debug("MultiPaymentPayActivity", "payTimer payTimer() Left :" + millisUntilFinished);
		
		if(MultiPaymentPayActivity.getTicketTitleText(activity) != null) {
			MultiPaymentPayActivity.getTicketTitleText(activity).setText(formatTime(millisUntilFinished));
		}
	}
	
	// mm:ss
	private String formatTime(long millisUntilFinished) {
		int getTimeout = (int)(millisUntilFinished / 1000);
		String minTemp = "" + getTimeout / 60;
		
		if((getTimeout / 60) < 10) {
			minTemp = "0" + minTemp;
		}
		int secondTemp = getTimeout % 60;
		String secTemp = secondTemp + "";
		
		if(secondTemp < 10) {
			secTemp = "0" + secTemp;
		}
		return minTemp + ":" + secTemp;
	}
}
