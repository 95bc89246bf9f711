/*
 * Encodes EAN-13 on the UPC-A patterns. The first digit is not drawn: it selects one of ten
 * layouts that mix L and G patterns in the left half. Eleven digits get a leading 0 and then a
 * computed check digit, 12 digits get the check digit appended, and 13 are verified.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.IOException;
import java.io.InputStream;

public class Ean13Symbology extends UpcASymbology {
	private static String[] names2 = new String[] { "EAN", "EAN-13", "JAN" };
	static final String[] layouts = { "SLLLLLLMRRRRRRE", "SLLGLGGMRRRRRRE",
			"SLLGGLGMRRRRRRE", "SLLGGGLMRRRRRRE", "SLGLLGGMRRRRRRE",
			"SLGGLLGMRRRRRRE", "SLGGGLLMRRRRRRE", "SLGLGLGMRRRRRRE",
			"SLGLGGLMRRRRRRE", "SLGGLGLMRRRRRRE" };
	static final int[] digitCodes = { 39, 51, 27, 33, 29, 57, 5, 17, 9, 23 };
	/**
	 * G patterns use no bit flip, unlike the right-hand set.
	 */
	static final BarPattern[] gPatterns = toPatterns(digitCodes, 0);

	@Override
	public String getLayout(final InputStream in) throws IOException {
		// Consumes the leading digit, so the stream keeps the 12 values for the 12 digit
		// positions; 0 selects all-L, the same as UPC-A.
		final int index = in.read();
		return layouts[index];
	}

	@Override
	public BarPattern getPattern(final char symbol, final InputStream in)
			throws IOException {
		if (symbol == 'G') {
			return gPatterns[in.read()];
		}
		return super.getPattern(symbol, in);
	}

	@Override
	public String[] getNames() {
		return names2;
	}

	@Override
	public void validate(final BarcodeInput input) throws BarCodeException {
		normalize(input);
		checkLength(input);
		// Padding 11 digits to 12 lets verifyCheckDigit append the 13th.
		if (input.text.length() == 11) {
			input.text = "0" + input.text;
		}
		verifyCheckDigit(input);
	}

	@Override
	public int getMaxLength() {
		return 13;
	}
}
