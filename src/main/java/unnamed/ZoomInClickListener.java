/*
 * On click, rotates the crop image at most once per 500 ms. The activity's cancelled flag blocks
 * repeat clicks until ResetFlagRunnable clears it.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class ZoomInClickListener implements View.OnClickListener {




	final ImageModifyActivity activity;

	public ZoomInClickListener(ImageModifyActivity imageModifyActivity) {

		this.activity = imageModifyActivity;
	}

	public void onClick(View v) {

		if (!ImageModifyActivity.isCancelled(activity)) {

			ImageModifyActivity.setCancelled(activity, true);

			ImageModifyActivity.invokeRotate(activity);


			// The flag is reset 500 ms later through the crop container's message queue.
			ImageModifyActivity.getCropContainer(this.activity).postDelayed(new ResetFlagRunnable(this), 500);
		}
	}
}
