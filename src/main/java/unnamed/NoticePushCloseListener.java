/*
 * Dialog click handler for the notice popup that finishes the notice activity on any button press,
 * whichever button it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.common.push.view.NoticePushPopupActivity;

public class NoticePushCloseListener implements DialogInterface.OnClickListener {
	final NoticePushPopupActivity activity;

	public NoticePushCloseListener(NoticePushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
