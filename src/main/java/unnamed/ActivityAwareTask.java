/*
 * Executes a given Runnable while subscribed to a MonitoredActivity's lifecycle callbacks. The
 * constructor subscribes, run() executes the task and then posts a CleanupRunnable to the supplied
 * handler, and a destroy callback runs that cleanup directly and cancels the pending post.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.MonitoredActivity;

/**
 * Runs a task while registered as a lifecycle listener. It unregisters through the handler
 * afterwards, or at once if the activity is destroyed first.
 */
public class ActivityAwareTask extends MonitoredActivityAdapter implements Runnable {


	final MonitoredActivity activity;

	private final Runnable cleanupRunnable;

	private final Runnable task;

	private final Handler handler;

	public ActivityAwareTask(MonitoredActivity activity, Runnable task, ProgressDialog progressDialog, Handler errorHandler, CropImageLoadTask cropImageLoadTask) {
		this(activity, task, progressDialog, errorHandler);
	}

	private ActivityAwareTask(MonitoredActivity activity, Runnable task, ProgressDialog progressDialog, Handler errorHandler) {

		cleanupRunnable = new CleanupRunnable(this);

		this.activity = activity;

		this.task = task;
		
		// Subscription starts at construction, before run() is ever called.
		this.activity.addListener(this);

		this.handler = errorHandler;
	}

	@Override
	public void run() {
		
		
		try {
			task.run();
		} finally {
			// Inside finally, so the unsubscribe is posted even when the task throws.
			handler.post(cleanupRunnable);
		}
	}

	@Override
	public void onActivityDestroyed(MonitoredActivity activity) {

		cleanupRunnable.run();
		// Cancels the posted cleanup if it has not run yet, because the listener has already been
		// removed by the line above.
		handler.removeCallbacks(cleanupRunnable);

	}
}
