package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Code 128: the text becomes symbol values (start, data in code sets A, B or C, the modulo 103
 * check, stop) and each value one pattern of bar and space widths.
 */
public class Code128Symbology extends BarCodeSymbology {
	private static final String[] names = { "Code-128", "Code 128", "Code128" };

	private static final int A = 0, B = 1, C = 2;
	private static final int[] START = { 103, 104, 105 };
	/** The value that switches to set A, B or C. */
	private static final int[] SWITCH = { 101, 100, 99 };
	private static final int FNC1 = 102, STOP = 106;

	/** Bar and space widths of values 0 to 106, starting with a bar. */
	private static final String[] widths = { "212222", "222122", "222221", "121223",
			"121322", "131222", "122213", "122312", "132212", "221213", "221312", "231212",
			"112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
			"221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212",
			"322112", "322211", "212123", "212321", "232121", "111323", "131123", "131321",
			"112313", "132113", "132311", "211313", "231113", "231311", "112133", "112331",
			"132131", "113123", "113321", "133121", "313121", "211331", "231131", "213113",
			"213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
			"314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122",
			"141221", "112214", "112412", "122114", "122411", "142112", "142211", "241211",
			"221114", "413111", "241112", "134111", "111242", "121142", "121241", "114212",
			"124112", "124211", "411212", "421112", "421211", "212141", "214121", "412121",
			"111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
			"114131", "311141", "411131", "211412", "211214", "211232", "2331112" };
	static final BarPattern[] patterns = new BarPattern[widths.length];
	static {
		for (int i = 0; i < widths.length; i++) {
			final StringBuilder sb = new StringBuilder(13);
			for (int j = 0; j < widths[i].length(); j++) {
				for (int k = widths[i].charAt(j) - '0'; k > 0; k--) {
					sb.append(j % 2 == 0 ? '1' : '0');
				}
			}
			patterns[i] = new BitStringPattern(sb.toString());
		}
	}

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	public String getLayout(final InputStream in) {
		return "*";
	}

	@Override
	public BarPattern getPattern(final char symbol, final InputStream in) throws java.io.IOException {
		return patterns[in.read()];
	}

	@Override
	public BitArray encode(final BarcodeInput input) throws BarCodeException {
		return encode(input, 10, 10);
	}

	@Override
	public int getMaxLength() {
		return 1024;
	}

	@Override
	public int getMinLength() {
		return 1;
	}

	/** Runs of digits go in set C, two per value; control characters in A; the rest in B. */
	@Override
	protected ByteArrayInputStream toDigitStream(final BarcodeInput input) {
		final String text = input.text;
		final ByteArrayOutputStream values = new ByteArrayOutputStream();
		int set = -1;
		for (int i = 0; i < text.length();) {
			final char ch = text.charAt(i);
			final int digits = digitRun(text, i);
			int want;
			if (ch == Code128SpecialChar.FNC1.character) {
				want = set >= 0 ? set : digitRun(text, i + 1) >= 2 ? C : B;
			} else if (digits >= 2 && (set == C || digits % 2 == 0
					&& (digits >= 4 || digits == text.length() - i))) {
				want = C;
			} else if (ch < 32) {
				want = A;
			} else if (ch >= 96 || set != A) {
				want = B;
			} else {
				want = A;
			}
			if (set < 0) {
				values.write(START[want]);
			} else if (set != want) {
				values.write(SWITCH[want]);
			}
			set = want;
			if (ch == Code128SpecialChar.FNC1.character) {
				values.write(FNC1);
				i++;
			} else if (set == C) {
				values.write(Integer.parseInt(text.substring(i, i + 2)));
				i += 2;
			} else {
				values.write(ch < 32 ? ch + 64 : ch - 32);
				i++;
			}
		}
		final byte[] data = values.toByteArray();
		int sum = data[0];
		for (int i = 1; i < data.length; i++) {
			sum += i * data[i];
		}
		values.write(sum % 103);
		values.write(STOP);
		return new ByteArrayInputStream(values.toByteArray());
	}

	private static int digitRun(final String text, final int start) {
		int i = start;
		while (i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
			i++;
		}
		return i - start;
	}

	@Override
	protected void normalize(final BarcodeInput input) throws BarCodeException {
		for (final char ch : input.text.toCharArray()) {
			if (ch > 0x7F) {
				throw new BarCodeException("Invalid characters: " + ch);
			}
		}
	}

	@Override
	protected void verifyCheckDigit(final BarcodeInput input) {
		// The check value is added to the symbols by toDigitStream.
	}
}
