/*
 * Loads the image named by the activity's intent data on a background thread, applies its EXIF
 * rotation, writes a full-quality JPEG copy to the cache directory, and then loads the crop
 * preview on the UI thread. decodeImage returns null on success and RESULT_CANCELED on failure,
 * and handleResult finishes the activity only when the result is non-null. The activity's ready
 * flag serves as an error marker: it is cleared at the start and set by any caught exception,
 * which sends an error message instead of continuing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageLoadTask extends AsyncTask<Object, Object, Object> {


	final ImageModifyActivity activity;

	public CropImageLoadTask(ImageModifyActivity imageModifyActivity) {

		super();
		this.activity = imageModifyActivity;
	}


	@Override

	protected Object doInBackground(Object... args) {

		return decodeImage(args);
	}

	@Override

	protected void onPostExecute(Object result) {

		handleResult((Integer) result);
	}

	protected Integer decodeImage(Object... args) {

		ImageModifyActivity.setReady(this.activity, false);
		
		Intent intent = this.activity.getIntent();

		// Defaults to 0. CropRectRunnable later reads this value and picks a square crop for 1 or
		// 2.
		ImageModifyActivity.setRotation(this.activity, intent.getIntExtra("MANAGE_EXTRA_IMAGE_TYPE", 0));
		
		File file = new File(this.activity.getCacheDir().getAbsolutePath() + "/tempCropImage.jpg");

		InputStream stream = null;

		// When a bitmap is already held, decoding and the cache write are skipped and the code
		// goes straight to the rotate-handler step.
		if (ImageModifyActivity.getBitmap(this.activity) == null) {
			FileOutputStream outputStream = null;
			try {
				String filePath = null;
				Uri fileUri = intent.getData();
				if (fileUri == null) {
					return Activity.RESULT_CANCELED;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();

				// A sample size of 1 decodes at full resolution, with no downscaling.
				options.inSampleSize = 1;

				if(Uri.decode(fileUri.toString()).contains("file://")){
					filePath = Uri.decode(fileUri.toString()).substring(7);
				}else if(Uri.decode(fileUri.toString()).contains("content://")){
					Cursor cursor = null;
					try{
						cursor = this.activity.getContentResolver().query(fileUri, null, null, null, null);
					}catch(Exception e){
						cursor = null;
					}
					if(cursor != null){
						try {
							// Every row is visited, so the DATA value of the last row with that
							// column wins; if the column is absent, filePath stays null.
							while (cursor.moveToNext()) {
								int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								if ( column_index != -1 ) {
									filePath = cursor.getString(column_index);
								}
							}
							cursor.close();
						}catch(Exception e){}
					}
				}

				// Null when neither scheme matched or when the query produced no path.
				if(filePath == null){
					return Activity.RESULT_CANCELED;
				}

				// Absolute paths are decoded from the file. Otherwise filePath becomes the decoded
				// URI string, which does not start with "/", so the EXIF read below is skipped.
				if(!TextUtils.isEmpty(filePath)
						&& filePath.startsWith("/")){
					ImageModifyActivity.setBitmap(this.activity, BitmapFactory.decodeFile(filePath, options));
				}else{
					filePath = Uri.decode(fileUri.toString());
					stream = this.activity.getContentResolver().openInputStream(fileUri);

					ImageModifyActivity.setBitmap(this.activity, BitmapFactory.decodeStream(stream, null, options));
				}

				// Rotate the bitmap according to its EXIF orientation
				ExifInterface exif = filePath.startsWith("/") ? new ExifInterface(filePath) : null;

				String orientString = exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : null;

				Matrix matrix = new Matrix();

				Boolean checkMirror = false;

				// These are the EXIF orientation values for 90, 180 and 270 degree rotation. For
				// an absent or any other tag, checkMirror stays false and no rotated copy is made.
				if ("6".equals(orientString)) {

					checkMirror = matrix.postRotate(90);

				} else if ("3".equals(orientString)) {

					checkMirror = matrix.postRotate(180);

				} else if ("8".equals(orientString)) {

					checkMirror = matrix.postRotate(270);

				}

				if (checkMirror) {

					ImageModifyActivity.setBitmap(this.activity, android.graphics.Bitmap.createBitmap(ImageModifyActivity.getBitmap(this.activity), 0, 0, ImageModifyActivity.getBitmap(this.activity).getWidth(), ImageModifyActivity.getBitmap(this.activity).getHeight(), matrix, true));
				}

				if (ImageModifyActivity.getBitmap(this.activity) == null) {
					return Activity.RESULT_CANCELED;
				}

				outputStream = new FileOutputStream(file);

				ImageModifyActivity.getBitmap(this.activity).compress(Bitmap.CompressFormat.JPEG,100, outputStream);
			} catch (FileNotFoundException e) {

				// FileNotFoundException can come from openInputStream or FileOutputStream, and
				// OutOfMemoryError from a large full-resolution decode. Each catch marks failure
				// the same way.
				ImageModifyActivity.setReady(this.activity, true);
			} catch (OutOfMemoryError e) {

				ImageModifyActivity.setReady(this.activity, true);
			} catch (Exception e) {
				ImageModifyActivity.setReady(this.activity, true);
			} finally {
				// Both streams are closed on every path, and close failures are ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {

					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {

					}
				}

			}

			// Ready is true here only after a caught failure: message 0 goes to the error handler
			// and the task cancels.
			if (ImageModifyActivity.isReady(this.activity)) {
				ImageModifyActivity.getErrorHandler(this.activity).sendEmptyMessage(0);

				return Activity.RESULT_CANCELED;
			}
		}
		if (ImageModifyActivity.getBitmap(this.activity) == null) {
			return Activity.RESULT_CANCELED;
		} else {
			// Message 1 to the rotate handler continues the flow. The null return tells
			// handleResult to keep the activity open.
			ImageModifyActivity.getRotateHandler(this.activity).sendEmptyMessage(1);
			return null;
		}
	}

	protected void handleResult(Integer result) {

		// The preview is loaded even on failure, before the activity is finished.
		ImageModifyActivity.invokeLoadCropPreview(activity);

		if (result != null) {
			activity.setResult(result);
			activity.finish();
		}

	}
}
