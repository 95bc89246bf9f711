package unnamed;

import android.graphics.Bitmap;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

import java.lang.ref.SoftReference;

/**
 * Handles setting a resized image onto the imageview
 *
 */
class ImageSetTask implements Runnable {

	/**
	 * Runs on the view's thread through View.post from ImageDownloadThread.
	 */
	final ImageDownloadThread owner;
	final Bitmap bitmap;

	ImageSetTask(ImageDownloadThread owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {

		// Resize image
		int width = ImageUtils.dpToPx(CloImageView.fetchContext(owner.view), owner.width);
		int height = ImageUtils.dpToPx(CloImageView.fetchContext(owner.view), owner.height);
		
		// Width and height are now in pixels, converted from the owner's dp values.
		Bitmap mask = null;
		mask = ImageUtils.getNinePatchBitmap(owner.sizeMode, width, height, 
				CloImageView.fetchContext(owner.view));
		
		Bitmap result = ImageUtils.applyAlphaMaskWithMode(bitmap, mask, width, height, 
				CloImageView.fetchContext(owner.view), owner.roundCorners);
		
		// The image may have been replaced while we were downloading a 
		// bitmap for it
		if (CloImageView.getCurrentUrl(owner.view).equals(owner.url)) {			
			// Only notifies if the view still shows this URL, so a stale download does not
			// overwrite a newer image.
			CloImageView.getListener(owner.view).onImageReady(owner.view, result, owner.key, false);
		}
		// Caches the result under its URL even when the view moved on. The SoftReference lets the
		// bitmap be reclaimed under memory pressure.
		CloImageView.getCache().put(owner.url, new SoftReference<Bitmap>(result));
	}
}
