/*
 * Clears the activity's cancelled flag. ZoomInClickListener posts it 500 ms after a rotate, so
 * clicks in between are ignored.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

class ResetFlagRunnable implements Runnable {




	final ZoomInClickListener listener;


	ResetFlagRunnable(ZoomInClickListener outer) {

		this.listener = outer;
	}

	public void run() {

		ImageModifyActivity.setCancelled(listener.activity, false);


	}
}
