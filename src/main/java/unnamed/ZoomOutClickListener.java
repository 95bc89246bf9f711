/*
 * On click, triggers a save with argument true, then ignores further clicks for 1000 ms through
 * the cancelled flag, which ResetFlagDelayedRunnable clears.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class ZoomOutClickListener implements View.OnClickListener {




	final ImageModifyActivity activity;

	public ZoomOutClickListener(ImageModifyActivity imageModifyActivity) {

		this.activity = imageModifyActivity;
	}

	public void onClick(View v) {

		if (!ImageModifyActivity.isCancelled(activity)) {

			ImageModifyActivity.setCancelled(activity, true);

			ImageModifyActivity.triggerSave(activity, true);


			ImageModifyActivity.getRightButton(this.activity).postDelayed(new ResetFlagDelayedRunnable(this), 1000);

		}
	}
}
