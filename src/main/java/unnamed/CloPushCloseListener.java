/*
 * Dialog click handler that finishes the given push activity on any button press, ignoring which
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.common.push.nonpayment.view.CloPushActivity;

public class CloPushCloseListener implements DialogInterface.OnClickListener {

	final CloPushActivity activity;

	public CloPushCloseListener(CloPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
