/*
 * Bar pattern held as an int value plus a bit width, written in one appendBits call; the string
 * constructor parses binary text such as "0011".
 */
package unnamed;

public class BitSequence implements BarPattern {

	protected final int value;
	protected final int width;

	public BitSequence(final String bits) {
		// The width comes from the string length so leading zeros survive: "0011" gives value 3,
		// width 4.
		this( Integer.parseInt( bits, 2), bits.length());
	}

	public BitSequence(final int value, final int width) {
		super();
		this.value = value;
		this.width = width;
	}
	
	@Override
	public String toString() {
		String str = Integer.toBinaryString( value);
		// Pads with leading zeros up to the width, since toBinaryString drops them.
		while( str.length() < width) {
			str = '0' + str;
		}
		return str;
	}

	@Override
	public void writeTo( final BitArray bits) {
		bits.appendBits( value, width);
	}
	
	public static BarPattern[] toPatterns( final String[] codes) {
		final BarPattern[] result = new BarPattern[codes.length];
		int index = 0;
		for( String code : codes) {
			result[index++] = new BitSequence(code);
		}
		return result;
	}
}
