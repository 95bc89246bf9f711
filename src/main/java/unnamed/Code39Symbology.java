/*
 * Encodes Code 39 by looking up each character's value (0 to 42) in decodeTable. It writes the
 * start pattern, one pattern per value and the start pattern again as the stop. Patterns are
 * written as letters, b/w for narrow bar/space and B/W for wide, and are translated to modules
 * with a wide element taking three. normalize only checks characters, and no check digit is
 * verified or added.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Code39Symbology extends BarCodeSymbology {
	private static final String[] names = { "Code-39", "Code 39", "Code39",
			"USS Code 39", "Code 3/9", "Code 3 of 9", "USD-3", "Alpha39",
			"Type 39" };
	/**
	 * Its ten elements end in a narrow space, so it is followed by a gap like every character
	 * pattern.
	 */
	static final BarPattern startPattern = toPattern( "bWbwBwBwbw");
	private static final String codes[] = new String[] { "bwbWBwBwb", "BwbWbwbwB",
		"bwBWbwbwB", "BwBWbwbwb", "bwbWBwbwB", "BwbWBwbwb", "bwBWBwbwb",
		"bwbWbwBwB", "BwbWbwBwb", "bwBWbwBwb", "BwbwbWbwB", "bwBwbWbwB",
		"BwBwbWbwb", "bwbwBWbwB", "BwbwBWbwb", "bwBwBWbwb", "bwbwbWBwB",
		"BwbwbWBwb", "bwBwbWBwb", "bwbwBWBwb", "BwbwbwbWB", "bwBwbwbWB",
		"BwBwbwbWb", "bwbwBwbWB", "BwbwBwbWb", "bwBwBwbWb", "bwbwbwBWB",
		"BwbwbwBWb", "bwBwbwBWb", "bwbwBwBWb", "BWbwbwbwB", "bWBwbwbwB",
		"BWBwbwbwb", "bWbwBwbwB", "BWbwBwbwb", "bWBwBwbwb", "bWbwbwBwB",
		"BWbwbwBwb", "bWBwbwBwb", "bWbWbWbwb", "bWbWbwbWb", "bWbwbWbWb",
		"bwbWbWbWb" };
	static final BarPattern[] patterns;
	static {
		patterns = new BarPattern[codes.length];
		int i = 0;
		for (String code : codes) {
			// The appended 'w' is the narrow inter-character gap.
			patterns[i++] = toPattern( code + 'w');
		}
	}

	/**
	 * Turns letters into modules, for example "bWb" into "10001".
	 */
	private static BarPattern toPattern(final String name) {
		final StringBuffer sb = new StringBuffer( 13);
		for (final char ch : name.toCharArray()) {
			// wide elements fall through to add a third module
			switch (ch) {
			// Falls through so that 'B' gets a third '1'; 'W' below likewise gets a third '0'.
			case 'B':
				sb.append( "11");
			case 'b':
				sb.append('1');
				break;
			case 'W':
				sb.append("00");
			case 'w':
				sb.append('0');
				break;
			default:
				break;
			}
		}
		return new BitSequence( sb.toString());
	}

	private static final byte[] decodeTable;
	static {
		decodeTable = new byte[256];
		Arrays.fill( decodeTable, (byte)-1);
		final char[] chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".toCharArray();
		int code_value = 0;
		for (char ch : chars) {
			// Values follow the string's order: '0' is 0, 'A' is 10, '-' is 36 and '%' is 42.
			decodeTable[ch] = (byte) code_value++;
		}
		for (int i = 10; i < 36; i++) {
			// Lowercase letters get the same value as uppercase: 'a' (65+32=97) maps to 10.
			decodeTable[chars[i]+32] = (byte) i;
		}
	}

	@Override
	public String getLayout(final InputStream in) {
		return "S*S";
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
	protected ByteArrayInputStream toDigitStream(final BarcodeInput input) {
		return new ByteArrayInputStream( toCodeValues(input));
	}
	
	protected byte[] toCodeValues(final BarcodeInput input) {
		final char[] chars = input.text.toCharArray();
		final byte[] digits = new byte[chars.length];
		int i = 0;
		for (final char ch : chars) {
			// Characters of 256 or above would index past the table; normalize rejects them first.
			digits[i++] = decodeTable[ch];
		}
		return digits;
	}

	@Override
	public BarPattern getPattern(final char symbol, final InputStream in)
			throws IOException {
		switch (symbol) {
		case 'S':
			return startPattern;
		case '*':
			return patterns[ in.read()];
		default:
			return null;
		}
	}

	@Override
	public int checksum(final BarcodeInput input) {
		int sum = 0;
		for (final char ch : input.text.toCharArray()) {
			// The check value is the sum of values mod 43, for example "AB" gives 10+11=21. An
			// unmapped character returns -1.
			final byte code = ch < decodeTable.length ? decodeTable[ch] : -1;
			if (code < 0) {
				return -1;
			}
			sum += code;
		}
		return sum % 43;
	}

	@Override
	public BitArray encode(final BarcodeInput input) throws BarCodeException {
		return encode(input, 11, 10);
	}

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	protected void verifyCheckDigit(final BarcodeInput input) {
		//
		//  Do nothing
		//
	}

	@Override
	protected void normalize(final BarcodeInput input) throws BarCodeException {
		for (final char ch : input.text.toCharArray()) {
			// The range test comes first so that characters of 256 or above never index the table.
			if (ch >= decodeTable.length || decodeTable[ch] < 0) {
				throw new BarCodeException( "Invalid characters: " + ch);
			}
		}
	}
}
