/*
 * Must run off the UI thread. It posts CenterAndCountDownRunnable to the UI handler and blocks
 * until that has run, then sends message 1 to the progress handler.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

import java.util.concurrent.CountDownLatch;

public class WaitForLayoutRunnable implements Runnable {


	final ImageModifyActivity activity;

	public WaitForLayoutRunnable(ImageModifyActivity imageModifyActivity) {

		this.activity = imageModifyActivity;
	}

	public void run() {

		final CountDownLatch latch = new CountDownLatch(1);

		ImageModifyActivity.getUiHandler(this.activity).post(new CenterAndCountDownRunnable(this, latch));

		try {
			// On the UI handler's own thread this would deadlock, since the posted runnable could
			// never run.
			latch.await();
		} catch (InterruptedException e) {
			// An interrupt is rethrown unchecked, so the progress message is not sent.
			throw new RuntimeException(e);
		}




		ImageModifyActivity.getProgressHandler(this.activity).sendEmptyMessage(1);

	}
}
