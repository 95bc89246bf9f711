/*
 * Encodes UPC-A as a guard, six left-hand digits, a center guard, six right-hand digits with
 * bit-flipped codes, and a guard. Eleven digits get a check digit appended, and 12 are verified.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.IOException;
import java.io.InputStream;

public class UpcASymbology extends BarCodeSymbology {

	private static final String[] names = { "UPC", "UPC-A" };
	/**
	 * 7-module left-hand values, for example 13 (0001101) for digit 0.
	 */
	static final int[] codes = { 13, 25, 19, 61, 35, 49, 47, 59, 55, 11 };
	/**
	 * Modules 101; the center guard is 01010.
	 */
	static final BarPattern guard = new BitSequence(5, 3);

	static final BarPattern centerGuard = new BitSequence(10, 5);

	static final BarPattern[] leftPatterns = toPatterns(codes, 0);

	/**
	 * Flipping all 7 bits turns each left-hand code into its right-hand form.
	 */
	static final BarPattern[] rightPatterns = toPatterns(codes, 0x7F);

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	public String getLayout(final InputStream in) throws IOException {
		return "SLLLLLLMRRRRRRE";
	}

	@Override
	public BarPattern getPattern(final char symbol, final InputStream in)
			throws IOException {
		switch (symbol) {
		case 'S':
		case 'E':
			return guard;
		case 'M':
			return centerGuard;
		case 'L':
			return leftPatterns[in.read()];
		case 'R':
			return rightPatterns[in.read()];
		}
		return null;
	}

	@Override
	public BitArray encode(final BarcodeInput input) throws BarCodeException {
		return encode(input, 9, 7);
	}

	@Override
	public int getMaxLength() {
		return 12;
	}

	@Override
	public int getMinLength() {
		return 11;
	}
}
