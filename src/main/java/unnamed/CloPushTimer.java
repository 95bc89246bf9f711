/*
 * Countdown that drives the push activity's auto-close: each tick lowers the activity's
 * remaining-seconds counter, and on expiry any open dialog is dismissed and the activity finished.
 */
package unnamed;

import android.os.CountDownTimer;

import com.sec.android.wallet.v25.common.push.nonpayment.view.CloPushActivity;

public class CloPushTimer extends CountDownTimer {

	final CloPushActivity activity;

	public CloPushTimer(CloPushActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// Any exception from dismissing or finishing is logged as a warning and swallowed, so the
		// callback never throws; if dismiss throws, finish is skipped.
		try {
			if (CloPushActivity.getDialog(activity) != null)
				CloPushActivity.getDialog(activity).dismiss();
			activity.finish();
		} catch (Exception e) {
			LogUtil2.warn("CLO", "[CloPushActivity] : Exception : " + e.getMessage());
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		CloPushActivity.decrementRemainingSeconds(activity);
	}

}
