/*
 * Runs on the UI handler after CropRectRunnable has captured the view matrix. It adds a crop
 * overlay only when the view has none, makes a single overlay the activity's visible crop overlay,
 * then lays the crop view out again at its measured size.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

class CropLayoutRunnable implements Runnable {




	final CropRectRunnable owner;

	CropLayoutRunnable(CropRectRunnable outer) {

		this.owner = outer;
	}

	@Override

	@SuppressLint("WrongCall")

	public void run() {

		if (ImageModifyActivity.getCropView(this.owner.activity).overlays.size() < 1) {

			owner.setupCropView();

		}

		ImageModifyActivity.getCropView(this.owner.activity).invalidate();

		// When there are several overlays, none is chosen as the activity's crop overlay.
		if (ImageModifyActivity.getCropView(this.owner.activity).overlays.size() == 1) {

			ImageModifyActivity.setCropOverlay(this.owner.activity, ImageModifyActivity.getCropView(this.owner.activity).overlays.get(0));

			ImageModifyActivity.getCropOverlay(owner.activity).setVisible(true);

		}

		int width = ImageModifyActivity.getCropView(this.owner.activity).getMeasuredWidth();

		int height = ImageModifyActivity.getCropView(this.owner.activity).getMeasuredHeight();

		// onLayout is called directly at origin 0,0 with the current measured size; the WrongCall
		// suppression above silences lint for that direct call.
		ImageModifyActivity.getCropView(this.owner.activity).onLayout(false, 0, 0, width, height);


	}
}
