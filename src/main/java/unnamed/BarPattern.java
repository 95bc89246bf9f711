/*
 * A run of modules that a symbology appends to a BitArray.
 */
package unnamed;

public interface BarPattern {
	void writeTo( BitArray bits);
}
