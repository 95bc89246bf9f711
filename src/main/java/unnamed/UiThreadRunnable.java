/*
 * Runnable that, from whatever thread runs it, posts the wrapped action to the activity's UI
 * thread.
 */
package unnamed;

import android.app.Activity;

class UiThreadRunnable implements Runnable {

	private final Runnable action;
	private final Activity activity;

	UiThreadRunnable(Activity activity, Runnable action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void run() {
		activity.runOnUiThread(action);
	}

}
