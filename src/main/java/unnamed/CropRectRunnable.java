/*
 * Builds the initial crop overlay for the activity's bitmap. run() snapshots the crop view's image
 * matrix and posts CropLayoutRunnable, which calls setupCropView back, so run() must set the
 * matrix first. The crop rectangle is centred and spans the full image along one axis.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class CropRectRunnable implements Runnable {


	final ImageModifyActivity activity;

	/**
	 * Written by run() and read by setupCropView.
	 */
	Matrix matrix;

	public CropRectRunnable(ImageModifyActivity imageModifyActivity) {

		this.activity = imageModifyActivity;
	}

	@Override

	public void run() {

		matrix = ImageModifyActivity.getCropView(this.activity).getImageViewMatrix();

		ImageModifyActivity.getUiHandler(this.activity).post(new CropLayoutRunnable(this));

	}

	final void setupCropView() {

		CropOverlay highlightView = new CropOverlay(ImageModifyActivity.getCropView(this.activity), activity.getApplicationContext());

		// Without a bitmap no overlay is added, and CropLayoutRunnable then finds none to show.
		if (ImageModifyActivity.getBitmap(this.activity) != null) {
			int orgWidth = ImageModifyActivity.getBitmap(this.activity).getWidth();

			int orgHeight = ImageModifyActivity.getBitmap(this.activity).getHeight();

			Rect imageRect = new Rect(0, 0, orgWidth, orgHeight);


			RectF cropRect = computeCropRect(orgWidth, orgHeight);

			int resizePadDimenW = ImageUtils.dpToPx(activity.getApplicationContext(), 3F);

			// If dpToPx gives 9 for 3dp and 6 for 2dp, this is 9 - 3/2 = 9 - 1 = 8 with integer
			// division.
			int resizePadDimenH = resizePadDimenW
					- (resizePadDimenW - ImageUtils.dpToPx(activity.getApplicationContext(), 2F)) / 2;

			highlightView.setup(matrix, imageRect, cropRect, true, resizePadDimenH);


			ImageModifyActivity.getCropView(this.activity).addOverlay(highlightView);


		}
	}

	private RectF computeCropRect(int orgWidth, int orgHeight) {
		RectF cropRect = null;
		// Rotation 1 or 2 yields a square of side min(width, height). E.g. 400x300 gives w=100 and
		// rect (50,0,350,300); an odd difference such as 401x300 leaves it 301 wide.
		if (ImageModifyActivity.getRotation(this.activity) == 1 || ImageModifyActivity.getRotation(this.activity)  == 2) {
			if (orgWidth > orgHeight) {
				int w = (orgWidth - orgHeight);
				cropRect = new RectF(w / 2 + 0, 0, orgWidth - w / 2, orgHeight);
			} else {
				int h = (orgHeight - orgWidth);
				cropRect = new RectF(0, h / 2 + 0, orgWidth, orgHeight - h / 2);
			}
		} else {
			// Otherwise the target aspect is 160:107, and 1.4953271 and 0.66875 are its ratio and
			// inverse. E.g. for 1600x800, 171200 > 128000, so w = 1600 - 1196 = 404 and the rect
			// is (202,0,1398,800).
			if ((long) (orgWidth * 107) > orgHeight * 160) {
				int w = (orgWidth - (int) (1.4953271F * orgHeight));
				cropRect = new RectF(w / 2 + 0, 0, orgWidth - w / 2, orgHeight);
			} else {
				int h = (orgHeight - (int) (0.66875F * orgWidth));
				cropRect = new RectF(0, h / 2 + 0, orgWidth, orgHeight - h / 2);
			}
		}
		return cropRect;
	}
}
