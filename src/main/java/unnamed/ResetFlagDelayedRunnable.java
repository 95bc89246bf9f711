/*
 * Clears the activity's cancelled flag. ZoomOutClickListener posts it one second after a save to
 * accept clicks again.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

class ResetFlagDelayedRunnable implements Runnable {




	final ZoomOutClickListener listener;


	ResetFlagDelayedRunnable(ZoomOutClickListener outer) {

		this.listener = outer;
	}

	public void run() {

		ImageModifyActivity.setCancelled(listener.activity, false);


	}
}
