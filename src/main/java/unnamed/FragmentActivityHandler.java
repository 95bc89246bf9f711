/*
 * Handles two message codes for a FragmentActivity. Code 1 completes a pending stop only while
 * mStopped is still set. Code 2 resumes fragments and then runs pending fragment actions. Other
 * codes go to Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class FragmentActivityHandler extends Handler{

	final FragmentActivity activity;

	public FragmentActivityHandler(final FragmentActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.mStopped)
				activity.doReallyStop(false);
			break;
		case 2:
			activity.onResumeFragments();
			activity.mFragments.execPendingActions();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
