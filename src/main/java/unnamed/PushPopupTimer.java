/*
 * Countdown for the push popup: each tick lowers the activity's timeout counter, and on expiry any
 * open dialog is dismissed and the activity is closed and finished through its own routine.
 */
package unnamed;

import android.os.CountDownTimer;

import com.sec.android.wallet.v25.common.push.view.PushPopupActivity;

public class PushPopupTimer extends CountDownTimer {

	final PushPopupActivity activity;

	public PushPopupTimer(PushPopupActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// An exception from dismiss or close is logged as an error and swallowed; if dismiss
		// throws, the close call is skipped.
		try {
			if (PushPopupActivity.getDialog(activity) != null)
				PushPopupActivity.getDialog(activity).dismiss();
			PushPopupActivity.closeAndFinish(activity);
		} catch (Exception e) {
			LogUtil2.error("PushPopupActivity", "Exception : " + e.getMessage());
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		PushPopupActivity.decrementTimeout(activity);
	}

}
