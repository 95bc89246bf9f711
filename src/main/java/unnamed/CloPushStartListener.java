/*
 * Dialog click handler that opens the start screen from the push activity and then finishes the
 * push activity so it does not remain behind the new screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.common.push.nonpayment.view.CloPushActivity;
import com.sec.android.wallet.v25.common.push.nonpayment.view.CloStartActivity;

public class CloPushStartListener implements DialogInterface.OnClickListener {

	final CloPushActivity activity;

	public CloPushStartListener(CloPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.getApplicationContext(), CloStartActivity.class);
		// Clear-top together with single-top reuses an existing start screen and drops the
		// activities above it, rather than stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.startActivity(intent);
		activity.finish();
	}
}
