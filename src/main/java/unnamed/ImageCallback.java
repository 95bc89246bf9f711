package unnamed;

import android.graphics.Bitmap;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

/**
 * Callback for a loaded image
 * 
 *
 */
public interface ImageCallback {
	/**
	 * Called when an image is ready, or with a null bitmap when loading failed
	 */
	public void onImageReady(CloImageView view, Bitmap bitmap, String key, boolean isLoader);
}
