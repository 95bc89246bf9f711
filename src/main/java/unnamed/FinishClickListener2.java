/*
 * Dismisses a dialog on click and, when built with toFinish true, also finishes the given
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener2 implements DialogInterface.OnClickListener {
	final boolean finishOnDismiss;
	final Activity hostActivity;

	FinishClickListener2(boolean toFinish, Activity that) {
		this.finishOnDismiss = toFinish;
		this.hostActivity = that;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();
		// The dismiss runs first, so the dialog is closed before the host activity finishes.
		if(finishOnDismiss) {
			hostActivity.finish();
		}
	}
}
