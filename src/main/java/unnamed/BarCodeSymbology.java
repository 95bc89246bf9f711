/*
 * Validates digit text and encodes it as a sequence of bar modules for a family of symbologies.
 * validate runs normalize, checkLength and verifyCheckDigit in that order, and may rewrite
 * input.text along the way. encode appends the top margin of zeros, then encodeInto walks the
 * layout string that subclasses supply through getLayout, asking getPattern for one pattern per
 * layout character, and finally appends the bottom margin. Code values are pulled from one shared
 * stream, so each getPattern call consumes exactly the values its symbol needs.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BarCodeSymbology implements Encoder {

	/**
	 * Turns ASCII digits into values 0 to 9 by subtracting '0'; nothing is checked here, so
	 * validate must have rejected non-digits first.
	 */
	protected ByteArrayInputStream toDigitStream(final BarcodeInput input) {
		final byte[] digits = input.text.getBytes();
		for (int i = 0; i < digits.length; i++) {
			digits[i] -= '0';
		}
		return new ByteArrayInputStream(digits);
	}

	/**
	 * Builds 7-module patterns, where magic flips bits: with 0x7F, code 13 (0001101) becomes 114
	 * (1110010), the mirror set used for right-hand digits.
	 */
	protected static BarPattern[] toPatterns(final int[] codes, final int magic) {
		final BarPattern[] result = new BarPattern[codes.length];
		int index = 0;
		for (final int code : codes) {
			result[index++] = new BitSequence(code ^ magic
					, 7);
		}
		return result;
	}

	protected BitArray encodeInto(final BarcodeInput input, final BitArray bits)
			throws BarCodeException {
		try {
			final ByteArrayInputStream in = toDigitStream(input);
			// The layout is fetched after the stream is opened so a subclass can consume a leading
			// value to choose it.
			final String layout = getLayout(in);
			for (int i = 0; i < layout.length(); i++) {
				final char symbol = layout.charAt(i);
				encodeSymbol(bits, in, symbol);
				// '*' repeats until the input is consumed
				if (symbol == '*' && in.available() > 0) {
					// Stepping back makes the next iteration run the same '*' again.
					i--;
				}
			}
			// Values left over mean the text was longer than the layout allows.
			if (in.available() > 0) {
				throw new BarCodeException("Too many digits");
			}
			return bits;
		} catch (final IndexOutOfBoundsException ex) {
			throw new BarCodeException("Insuficient digits", ex);
		} catch (final IOException e) {
			throw new BarCodeException("Insuficient digits", e);
		}
	}

	protected void encodeSymbol(final BitArray bits, final ByteArrayInputStream in, final char symbol)
			throws IOException {
		getPattern(symbol, in).writeTo(bits);
	}

	@Override
	public BitArray encode(final BarcodeInput input, final int topMargin, final int bottomMargin)
			throws BarCodeException {
		final BitArray bits = new BitArray(4);
		bits.appendBits(0, topMargin);
		encodeInto(input, bits);
		bits.appendBits(0, bottomMargin);
		return bits;
	}

	/**
	 * Weights alternate 3 and 1, starting with 3 when odd is true, and the result tops the sum up
	 * to a multiple of 10. For example, "12" with odd true gives 1*3+2=5, so the result is 5; the
	 * outer % 10 turns a top-up of 10 into 0.
	 */
	protected int weightedChecksum(final String num, final int start, final int end,
			boolean odd) {
		int sum = 0;
		for (int i = start; i < end; i++) {
			final int digit = num.charAt(i) - '0';
			sum += odd ? digit * 3 : digit;
			odd = !odd;
		}
		return (10 - (sum % 10)) % 10;
	}

	public int checksum(final BarcodeInput input) {
		final int stop = getMaxLength();
		// Sums every position but the last of the maximum length, starting with weight 3 when that
		// length is even. Input must already hold at least getMaxLength()-1 characters.
		return weightedChecksum(input.text, 0, stop - 1, (stop & 0x01) == 0);
	}

	protected void normalize(final BarcodeInput input) throws BarCodeException {
		final String ret = input.text.replace(" ", "");
		if (ret.replaceAll("\\d", "").length() > 0) {
			throw new BarCodeException("Invalid characters");
		}
		input.text = ret;
	}

	protected void checkLength(final BarcodeInput input) throws BarCodeException {
		if (input.text.length() > getMaxLength()) {
			throw new BarCodeException("BarCode is too long");
		}
		if (input.text.length() < getMinLength()) {
			throw new BarCodeException("BarCode is too short");
		}
	}

	protected void verifyCheckDigit(final BarcodeInput input) throws BarCodeException {
		final int expcheck = checksum(input);
		final int index = getMaxLength() - 1;
		// Text one short of the maximum gets the computed digit appended; full-length text has its
		// last digit compared instead.
		if (input.text.length() == index) {
			input.text += expcheck;
		} else {
			final int check = input.text.charAt(index) - '0';
			if (expcheck != check) {
				throw new BarCodeException( "Invalid check digit: " + check + " instead of " + expcheck);
			}
		}
	}

	@Override
	public void validate(final BarcodeInput input) throws BarCodeException {
		normalize(input);
		checkLength(input);
		verifyCheckDigit(input);
	}

	public abstract BarPattern getPattern(char symbol, InputStream in)
			throws IOException;

	public abstract String getLayout(InputStream in) throws IOException;

	public abstract int getMaxLength();

	public abstract int getMinLength();

}
