/*
 * Background thread that fetches one image over HTTP and decodes it. It asks CloImageView to save
 * the bitmap under the URL's last path segment, then posts the outcome to the view's UI thread. An
 * open stream leads to ImageSetTask for resizing and delivery. No stream leads to ImageFailTask.
 */
package unnamed;

import org.apache.http.HttpResponse;

import org.apache.http.HttpStatus;

import org.apache.http.client.HttpClient;

import org.apache.http.client.methods.HttpGet;

import org.apache.http.HttpEntity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads an image from a URL
 *
 */
public class ImageDownloadThread extends Thread {

	/**
	 * Image view reference
	 */
	final CloImageView view;

	/**
	 * Url of image
	 */
	final String url;
	
	/** 
	 * Key passed back to the listener
	 */
	final String key;
	
	/**
	 * Target size in dp and the mask mode, which ImageSetTask reads when it resizes and masks the
	 * bitmap.
	 */
	final int width, height, sizeMode;
	final boolean roundCorners;
	
	public ImageDownloadThread(CloImageView view, String url, int width, int height, 
			int sizeMode, boolean roundCorners, String key) {
		this.view = view;
		this.url = url;
		this.width = width;
		this.height = height;
		this.sizeMode = sizeMode;
		this.roundCorners = roundCorners;
		this.key = key;
	}

	@Override
	public void run() {
		InputStream is = null;
		Bitmap bm = null;
		HttpEntity entity = null;

		HttpClient client = WalletHttpClientHolder.getHttpClient2(CloImageView.fetchContext(view));
		HttpGet requestGet = new HttpGet(this.url);
		try {    		
			HttpResponse response = client.execute(requestGet);
			// Only status 200 keeps the stream. Other statuses and any exception abort the request
			// and leave is null, which selects the failure path below.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				if (entity != null) {
					is = entity.getContent();
				}
			}
			else {
				entity = null;
				requestGet.abort();
			}
		} catch (Exception e) {
			requestGet.abort();
		}

		if (is != null) {
			// Decode image and save it under its file name
			bm = BitmapFactory.decodeStream(is);
			if (null != bm) {
				// The name is the text after the last slash, so a/b/logo.png gives logo.png. A URL
				// ending in a slash gives an empty name.
				String imageName = this.url.substring(this.url.lastIndexOf('/')+1, this.url.length());
				CloImageView.requestSave(view, bm, imageName);
			}
			try {
				is.close();
				entity.consumeContent();
			}
			catch (IOException e) { }

			// Handler is null when the view is not attached to a window
			if (view.getHandler() != null) {
				// view.post runs the task on the UI thread, where the view may be changed. Without
				// a handler the view is detached, so nothing is delivered.
				view.post(new ImageSetTask(this, bm));
			}
		} else {
			if (view.getHandler() != null) {
				view.post(new ImageFailTask(this));
			}
		}
	}
}
