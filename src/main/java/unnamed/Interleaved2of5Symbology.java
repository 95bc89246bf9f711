/*
 * Encodes Interleaved 2 of 5: a start pattern, then one 14-module pattern for each digit pair,
 * then an end pattern. The first digit of a pair is drawn as bars and the second as the spaces
 * between them, with a wide element taking two modules. Length must be even, and no check digit is
 * used.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.IOException;
import java.io.InputStream;

public class Interleaved2of5Symbology extends BarCodeSymbology {
	private static final String[] names = new String[] { "I2of5", "I25",
			"Interleaved 2 of 5" };
	
	/**
	 * Narrow bar, space, bar, space; the end pattern is a wide bar, a narrow space and a narrow
	 * bar.
	 */
	static final BarPattern startPattern = new BitStringPattern( "1010");
	static final BarPattern endPattern = new BitStringPattern( "1101");

	/**
	 * Five elements per digit, two of them wide.
	 */
	static final String[] codes = { "nnWWn", "WnnnW", "nWnnW", "WWnnn",
			"nnWnW", "WnWnn", "nWWnn", "nnnWW", "WnnWn", "nWnWn" };

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	public BitArray encode(final BarcodeInput input) throws BarCodeException {
		return encode(input, 10, 10);
	}

	@Override
	public String getLayout(final InputStream in) {
		return "S*E";
	}

	@Override
	public BarPattern getPattern(final char symbol, final InputStream in)
			throws IOException {
		switch (symbol) {
		case 'S':
			return startPattern;
		case '*':
			return buildPattern(in);
		case 'E':
			return endPattern;
		}
		return null;
	}

	// interleaves one digit as bars with the next as spaces
	private BarPattern buildPattern(final InputStream in) throws IOException {
		// Two reads per repeat, so an odd count would leave a read of -1 and a failed lookup;
		// checkLength prevents that.
		final String bar = codes[in.read()];
		final String space = codes[in.read()];
		final StringBuffer buf = new StringBuffer( 14);
		for (int i = 0; i < 5; i++) {
			// For digits 1 and 2, bars "WnnnW" and spaces "nWnnW" give "11010010101100".
			buf.append(bar.charAt(i) == 'n' ? "1" : "11");
			buf.append(space.charAt(i) == 'n' ? "0" : "00");
		}
		return new BitStringPattern( buf.toString());
	}

	@Override
	public int getMaxLength() {
		return 1024;
	}

	@Override
	public int getMinLength() {
		return 1;
	}

	@Override
	protected void checkLength(final BarcodeInput input) throws BarCodeException {
		super.checkLength(input);
		// Digits are consumed in pairs, so odd lengths are rejected here.
		if (input.text.length() % 2 == 1) {
			throw new BarCodeException( "BarCode size must be even");
		}
	}

	@Override
	protected void verifyCheckDigit(final BarcodeInput input) {
		//
		//	Do nothing
		//
	}
}
