/*
 * GS1-128 on top of Code128Symbology: normalize also runs the validator after the superclass step,
 * and encoding uses the validator's normalized text.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.io.ByteArrayInputStream;

public class Gs1128Symbology extends Code128Symbology {
	private static final String[] names = { "GS1-128" , "UCC/EAN-128" , "EAN-128", "UCC-128" };
	
	final InputValidator validator;
	
	public Gs1128Symbology(final InputValidator validator) {
		super();
		this.validator = validator;
	}
	
	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	protected ByteArrayInputStream toDigitStream(final BarcodeInput input) {
		// Wraps the normalized text in a new BarcodeInput, so the caller's text stays as entered;
		// normalization failures arrive as RuntimeException.
		return super.toDigitStream(new BarcodeInput(input.format, validator.normalize( input.text)));
	}
	
	@Override
	protected void normalize(final BarcodeInput input) throws BarCodeException {
		super.normalize(input);
		validator.validate(input.text);
	}
}
