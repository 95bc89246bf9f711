/*
 * Bar pattern kept as a string of '0' and '1' characters and written one module at a time, so its
 * length is not limited by an int.
 */
package unnamed;

public class BitStringPattern implements BarPattern {
	protected final String pattern;
	
	public BitStringPattern(final String pattern) {
		super();
		this.pattern = pattern;
	}
	
	@Override
	public String toString() {
		return pattern;
	}
	@Override
	public void writeTo(final BitArray bits) {
		final char[] chars = pattern.toCharArray();
		for (final char ch : chars) {
			// Each character becomes a single bit, '1' minus '0' being 1.
			bits.appendBits(ch - '0', 1);
		}
	}

}
