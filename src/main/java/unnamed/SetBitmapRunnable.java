/*
 * Defers applying a RotatedBitmap to an ImageViewTouchBase, passing the view, image and recycle
 * flag unchanged to ImageViewTouchBase.applyRotatedBitmap when run.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageViewTouchBase;

public class SetBitmapRunnable implements Runnable {


	final ImageViewTouchBase view;

	final RotatedBitmap image;

	final boolean recycle;

	public SetBitmapRunnable(ImageViewTouchBase imageViewTouchBase, RotatedBitmap rotateBitmap, boolean recycle) {

		this.view = imageViewTouchBase;

		this.image = rotateBitmap;

		this.recycle = recycle;
	}

	public void run() {


		ImageViewTouchBase.applyRotatedBitmap(this.view, this.image, this.recycle);

	}
}
