/*
 * Animates a linear zoom. Each run scales to startScale + deltaScale × elapsed milliseconds, with
 * elapsed time capped at duration, and reposts itself to the view's animation handler until
 * duration is reached.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageViewTouchBase;

public class ZoomAnimationRunnable implements Runnable {


	final ImageViewTouchBase view;

	final float centerX;

	final float centerY;

	final float deltaScale;

	final float duration;

	final long startTime;

	final float startScale;

	public ZoomAnimationRunnable(ImageViewTouchBase imageViewTouchBase, float duration, long startTime, float startScale,
                                 float deltaScale, float centerX, float centerY) {

		this.view = imageViewTouchBase;

		this.duration = duration;

		this.startTime = startTime;

		this.startScale = startScale;

		this.deltaScale = deltaScale;

		this.centerX = centerX;

		this.centerY = centerY;
	}


	public void run() {

		long currentTime = System.currentTimeMillis();

		// E.g. startScale 1, deltaScale 0.001 and duration 500: at 250 ms the scale is 1.25, and
		// from 500 ms on it is 1.5.
		float t = Math.min(this.duration, currentTime - this.startTime);

		float targetScale = this.startScale + this.deltaScale * t;

		view.zoomTo(targetScale, this.centerX, this.centerY);

		// The frame at the capped duration is drawn, then reposting stops.
		if (t < this.duration) {

			ImageViewTouchBase.getAnimationHandler(view).post(this);

		}
	}
}
