/*
 * Code 128 control symbols as chars that fit in a string: DEL keeps 0x7F, and the others take
 * 0x100 plus their ordinal.
 */
package unnamed;

public enum Code128SpecialChar {
	DEL(0x7F), 
	FNC1, FNC2, FNC3, FNC4, Shift_A, Shift_B, Code_A, Code_B, Code_C, Dummy; 
	
	public final char character;
	
	private Code128SpecialChar( int chcode) {
		character = (char) chcode;
	}
	
	private Code128SpecialChar() {
		// For example, FNC1 (ordinal 1) is 0x101 and Dummy is 0x10A.
		this.character = (char)(0x100+ordinal());
	}

	@Override
	public String toString() {
		return "" + character;
	}

}
