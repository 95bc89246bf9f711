/*
 * Wraps a Gs1Parser: validate rejects non-ASCII characters before parsing, and normalize returns
 * the parser's encoded text with failures made unchecked.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

public class InputValidator {

	final Gs1Parser delegate;

	public InputValidator(final Gs1Parser delegate) {
		super();
		this.delegate = delegate;
	}

	public void validate(final String text) throws BarCodeException {
		for (final char ch : text.toCharArray()) {
			// The mask is non-zero for any character of 0x80 or above, such as 'é' (0xE9).
			if ((ch & 0xFF80) != 0) {
				throw new BarCodeException( "Invalid characters: " + ch);
			}
		}
		delegate.parse(text);
	}
	
	public String normalize( final String text) {
		String result;
		try {
			result = delegate.encodeText(text);
		} catch (final BarCodeException e) {
			throw new RuntimeException( "Validation failed", e);
		}
		return result;
	}
}
