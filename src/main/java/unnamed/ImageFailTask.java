package unnamed;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

/**
 * Notifies the listener that the image could not be loaded
 *
 */
class ImageFailTask implements Runnable {

	final ImageDownloadThread downloader;

	ImageFailTask(ImageDownloadThread downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		// Reports failure as a null bitmap with isLoader false, as ImageCallback describes.
		CloImageView.getListener(downloader.view).onImageReady(downloader.view, null, downloader.key, false);
	}
}
