/*
 * Runs the activity's finish runnable for every message, whatever its what code, on the looper of
 * the thread that created the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class ActivityRunnableHandler extends Handler {


	final ImageModifyActivity activity;

	public ActivityRunnableHandler(ImageModifyActivity imageModifyActivity) {

		super();
		this.activity = imageModifyActivity;
	}

	@Override
	public void handleMessage(Message message) {

		ImageModifyActivity.getFinishRunnable(this.activity).run();
	}
}
