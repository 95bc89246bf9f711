/*
 * Writes a bitmap to app-private storage under the given name, using the view's compress format at
 * quality 100. Any exception is swallowed, so a failed save goes unreported.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

import java.io.FileOutputStream;

/**
 * Saves the image to local cache
 *
 */
public class ImageSaveThread extends Thread {
	
	// reference to the imageview that started this whole thing
	final CloImageView view;
	final String fileName;
	final Bitmap bitmap;
	
	public ImageSaveThread(CloImageView view, String fileName, Bitmap bitmap) {
		this.view = view;
		this.fileName = fileName;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		try {
			// MODE_PRIVATE replaces any existing file with the same name.
			FileOutputStream fos = CloImageView.fetchContext(view).
					openFileOutput(this.fileName, Context.MODE_PRIVATE);
			this.bitmap.compress(CloImageView.getCompressFormat(view), 100, fos);
			fos.close();
		} catch (Exception e) { }
	}
}
