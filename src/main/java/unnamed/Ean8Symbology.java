/*
 * EAN-8 uses a fixed four-left, four-right layout with no leading digit consumed; 7 digits get a
 * check digit appended and 8 are verified.
 */
package unnamed;

import java.io.InputStream;

public class Ean8Symbology extends Ean13Symbology {
	private static String[] names3 = new String[] { "EAN-8" };

	@Override
	public String getLayout(final InputStream in) {
		return "SLLLLMRRRRE";
	}

	@Override
	public String[] getNames() {
		return names3;
	}

	@Override
	public int getMaxLength() {
		return 8;
	}

	@Override
	public int getMinLength() {
		return 7;
	}
}
