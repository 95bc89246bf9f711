/*
 * Decodes one camera preview frame off the UI thread with a ZXing MultiFormatReader limited to
 * BarcodeScanner.supportedFormats, then reports back on the UI thread. The frame bytes pass from
 * doInBackground through decodeFrames, which reads the preview size from the scanner's camera
 * manager, to decodeBitmap, which builds a luminance source and a binarized bitmap for the reader.
 * A non-null result goes to the scanner's result listener, while a null result asks the scanner
 * for another frame unless it has been released, so scanning loops one frame per task.
 */
package unnamed;

import android.graphics.Point;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

class BarcodeDecodeTask extends AsyncTask<byte[], Void, Result> {

	/**
	 * Each task builds its own reader, so the hints set in the constructor apply only to this
	 * task's decode.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	final BarcodeScanner scanner;

	BarcodeDecodeTask(final BarcodeScanner scanner) {
		this.scanner = scanner;

		Map<DecodeHintType, Collection<BarcodeFormat>> hints = new EnumMap<>(
				DecodeHintType.class);

		Collection<BarcodeFormat> formats = new ArrayList<>();

		// The formats are copied into a fresh list, so the reader is asked to try only the formats
		// the scanner supports.
		for (BarcodeFormat f : BarcodeScanner.supportedFormats) {
			formats.add(f);
		}

		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		reader.setHints(hints);
	}

	/**
	 * runs on background thread
	 */
	@Override
	protected Result doInBackground(byte[]... params) {
		return decodeFrames(params);
	}

	/**
	 * runs on background thread
	 */
	protected Result decodeFrames(byte[]... params) {

		// Checked before the camera is touched: a released scanner or a missing camera manager
		// yields null, and deliverResult then requests a new frame only if the scanner is not
		// released.
		if (scanner.released || scanner.cameraManager == null) {
			return null;
		}

		Point size = scanner.cameraManager.getPreviewSize();

		if (size == null) {
			return null;
		}

		// Only params[0] is decoded, and any further frames passed to execute are ignored.
		return decodeBitmap(size.x, size.y, params[0]);
	}

	@Override
	protected void onPostExecute(Result result) {
		deliverResult(result);
	}

	/**
	 * runs on UI thread
	 */
	protected void deliverResult(Result result) {
		super.onPostExecute(result);
		if (result != null) {
			if (scanner.resultListener != null) {
				scanner.resultListener.onBarcodeDecoded(result);
			}
		} else {
			// A released scanner gets no further frame request, which ends the decode loop.
			if (scanner.released) {
				return;
			}

			// nothing decoded: request the next frame
			scanner.requestNextFrame();
		}
	}

	/**
	 * runs on background thread
	 */
	private Result decodeBitmap(int width, int height, byte[] rowData) {
		if (scanner.cameraManager == null) {
			return null;
		}

		Result rawResult = null;

		PlanarYUVLuminanceSource source = scanner.cameraManager.buildLuminanceSource(rowData,
				width, height);
		if (source != null) {

			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// A ReaderException means no barcode was found in this frame and leaves rawResult
				// null, so the caller asks for the next frame.
				rawResult = reader.decodeWithState(bitmap);
			} catch (ReaderException re) {
			} finally {
				// Reset runs on both success and failure, so the reader carries no state from this
				// frame into a later call.
				reader.reset();
			}
		}
		return rawResult;
	}
}
