/*
 * Key handler for the notice popup dialog that finishes the activity when Back is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.common.push.view.NoticePushPopupActivity;

public class NoticePushKeyListener implements DialogInterface.OnKeyListener {

	final NoticePushPopupActivity activity;

	public NoticePushKeyListener(NoticePushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
		}
		// Returning false leaves the key unconsumed, so the dialog still applies its default
		// handling to Back and to every other key.
		return false;
	}
}
