/*
 * WaitForLayoutRunnable posts this to the UI handler. It centres the crop view only while its
 * scale is exactly 1, then releases the waiting thread.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

import java.util.concurrent.CountDownLatch;

class CenterAndCountDownRunnable implements Runnable {




	final WaitForLayoutRunnable outer;

	final CountDownLatch latch;

	CenterAndCountDownRunnable(WaitForLayoutRunnable outer, CountDownLatch latch) {

		this.outer = outer;

		this.latch = latch;
	}

	@Override

	public void run() {

		if (ImageModifyActivity.getCropView(this.outer.activity).getScale() == 1F) {

			ImageModifyActivity.getCropView(this.outer.activity).center(true, true);

		}

		// Counted down whether or not centring happened, so the waiter is always released.
		this.latch.countDown();

	}

}
