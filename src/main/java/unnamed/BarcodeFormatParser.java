/*
 * Maps a format name string to the matching ZXing BarcodeFormat, and returns null for a null,
 * empty or unrecognised name.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

public class BarcodeFormatParser {

	public static BarcodeFormat parseFormat(final String formatString) {
		if (formatString == null || formatString.length() == 0) {
			return null;
		}

		BarcodeFormat format = null;
		// Matching is exact and case-sensitive, so "ean_13" returns null. Both QRCODE and QR_CODE
		// map to QR_CODE, and any name not in this chain falls through to null.
		if (formatString.equals("CODABAR"))
			format = BarcodeFormat.CODABAR;
		else if (formatString.equals("EAN_8"))
			format = BarcodeFormat.EAN_8;
		else if (formatString.equals("EAN_13"))
			format = BarcodeFormat.EAN_13;
		else if (formatString.equals("UPC_A"))
			format = BarcodeFormat.UPC_A;
		else if (formatString.equals("CODE_39"))
			format = BarcodeFormat.CODE_39;
		else if (formatString.equals("CODE_128"))
			format = BarcodeFormat.CODE_128;
		else if (formatString.equals("ITF"))
			format = BarcodeFormat.ITF;
		else if (formatString.equals("PDF_417"))
			format = BarcodeFormat.PDF_417;
		else if (formatString.equals("QRCODE"))
			format = BarcodeFormat.QR_CODE;
		else if (formatString.equals("QR_CODE"))
			format = BarcodeFormat.QR_CODE;
		else if (formatString.equals("AZTEC"))
			format = BarcodeFormat.AZTEC;
		else if (formatString.equals("DATA_MATRIX"))
			format = BarcodeFormat.DATA_MATRIX;
		else if (formatString.equals("CODE_93"))
			format = BarcodeFormat.CODE_93;

		return format;
	}

}
