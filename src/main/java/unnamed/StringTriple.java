/*
 * Mutable holder for three strings, kept together with a reference to its MagicTouchLayout owner.
 */
package unnamed;

public class StringTriple {
	final MagicTouchLayout owner;
	public String first;
	public String second;
	public String third;
	
	public StringTriple(MagicTouchLayout owner, String first, String second, String third) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
