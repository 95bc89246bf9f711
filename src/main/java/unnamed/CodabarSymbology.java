/*
 * Encodes Codabar by mapping each character to an index into twenty patterns. Undelimited text is
 * wrapped in A and B, the start symbol is written first, and every later pattern is preceded by a
 * one-module gap. Validation checks only the characters between the delimiters, and there is no
 * check digit. normalize rethrows its checked exception unchecked, because these overrides declare
 * no throws.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodabarSymbology extends BarCodeSymbology {
	private static final String[] names = { "Codabar", "Ames Code", "NW-7",
			"Monarch", "Code 2 of 7" };

	/**
	 * Inter-character gap: a single 0 module.
	 */
	private static final BarPattern separator = new BitSequence(0, 1);
	/**
	 * Ordered like "0123456789-$.:/+ABCD", so indexes 0 to 15 are data and 16 to 19 are start/stop
	 * characters.
	 */
	private static final String codes[] = new String[] { "101010011",
			"101011001", "101001011", "110010101", "101101001", "110101001",
			"100101011", "100101101", "100110101", "110100101", "101001101",
			"101100101", "1101101101", "1101011011", "1101101011",
			"1011011011", "1011001001", "1001001011", "1010010011",
			"1010011001" };
	private static final BarPattern[] patterns = BitSequence.toPatterns(codes);

	@Override
	public String getLayout(final InputStream in) {
		// 'S' takes the start character, and '*' repeats over everything else including the stop
		// character.
		return "S*";
	}

	@Override
	protected ByteArrayInputStream toDigitStream(final BarcodeInput input) {
		String text = input.text;
		if (!isDelimited(text)) {
			// For example, "123" becomes "A123B".
			text = 'A' + text + 'B';
		}
		final byte[] digits = text.getBytes();
		for (int i = 0; i < digits.length; i++) {
			// Lookup is case-insensitive, so 'a' and 'A' give the same index.
			// The alternate delimiters T, N, *, E stand for A, B, C, D.
			final char key = Character.toUpperCase((char) digits[i]);
			final int alt = "TN*E".indexOf(key);
			// A character found in neither string gives -1, which read returns as 255, so the
			// pattern lookup fails during encoding.
			digits[i] = (byte) (alt >= 0 ? 16 + alt : "0123456789-$.:/+ABCD".indexOf(key));
		}
		return new ByteArrayInputStream(digits);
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
	public BarPattern getPattern(final char symbol, final InputStream in)
			throws IOException {
		return patterns[in.read() ];
	}

	@Override
	protected void encodeSymbol(final BitArray bits, final ByteArrayInputStream in,
			final char symbol) throws IOException {
		// Only the first symbol is 'S', so no gap comes before the start character.
		if (symbol != 'S') {
			separator.writeTo( bits);
		}
		super.encodeSymbol(bits, in, symbol);
	}

	@Override
	public int checksum(final BarcodeInput input) {
		return 0;
	}

	@Override
	public BitArray encode(final BarcodeInput input) throws BarCodeException {
		return super.encode(input, 10, 10);
	}

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	public void validate(final BarcodeInput input) {
		// Skips the length and check-digit steps of the base validation.
		normalize(input);
	}

	@Override
	protected void normalize(final BarcodeInput input) {
		try {
			String value = input.text;
			final boolean delimited = isDelimited(value);
			if (delimited) {
				// Only the inner characters are checked; undelimited text gets its A/B pair later,
				// in toDigitStream.
				value = value.substring(1, value.length() - 1);
			}
			int i = 0;
			for (final char ch : value.toCharArray()) {
				final char key = Character.toUpperCase(ch);
				final int index = "0123456789-$.:/+ABCD".indexOf(key);
				// Start/stop letters are rejected inside the text. For undelimited text, a failure
				// at either end is reported as a bad pair: "A12" gives "Invalid Start/Stop pair".
				if (index < 0 || index >= 16) {
					StringBuilder sb = new StringBuilder( "Invalid ");
					if ( !delimited && (i == 0 || i == value.length()-1)) {
						sb.append( "Start/Stop pair");
					} else {
						sb.append( "characters: ").append( key);
					}
					throw new BarCodeException(sb.toString());
				}
				i++;
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Both ends must come from the same group, A to D or E, *, N, T in either case; "A12T" mixes
	 * groups and counts as undelimited.
	 */
	private static boolean isDelimited(final String value) {
		boolean ret = false;
		if (value.length() >= 2) {
			final char first = value.charAt(0);
			final char last = value.charAt(value.length() - 1);
			ret = ("ABCDabcd".indexOf(first) != -1 && "ABCDabcd".indexOf(last) != -1)
					|| ("Ee*NnTt".indexOf(first) != -1 && "Ee*NnTt".indexOf(last) != -1);
		}
		return ret;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast is erased, so the given exception propagates as is; the return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
