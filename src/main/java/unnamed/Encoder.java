package unnamed;

import com.brabera.util.barcode.BarCodeException;

/** A barcode symbology: checks and normalizes its input, then encodes it as bars (1) and spaces (0). */
public interface Encoder {

	String[] getNames();

	void validate(BarcodeInput input) throws BarCodeException;

	BitArray encode(BarcodeInput input) throws BarCodeException;

	BitArray encode(BarcodeInput input, int topMargin, int bottomMargin) throws BarCodeException;
}
