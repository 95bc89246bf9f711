package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.util.HashMap;
import java.util.Map;

/** Finds the symbology for a request's format among the names each symbology answers to. */
public class EncoderFactory {
	private static final EncoderFactory instance = new EncoderFactory();

	private final Map<String, Encoder> encoders = new HashMap<String, Encoder>();

	private EncoderFactory() {
		final Encoder[] all = { new UpcASymbology(), new Ean13Symbology(), new Ean8Symbology(),
				new Code128Symbology(), new Gs1128Symbology(new InputValidator(new Gs1Parser())),
				new Code39Symbology(), new CodabarSymbology(), new Interleaved2of5Symbology() };
		for (final Encoder encoder : all) {
			for (final String name : encoder.getNames()) {
				encoders.put(name, encoder);
			}
		}
	}

	public static EncoderFactory getInstance() {
		return instance;
	}

	public Encoder create(final BarcodeInput request) throws BarCodeException {
		final Encoder encoder = encoders.get(request.format);
		if (encoder == null) {
			throw new BarCodeException("Unsupported format: " + request.format);
		}
		return encoder;
	}
}
