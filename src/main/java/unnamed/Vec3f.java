/*
 * Mutable three-float vector that also keeps a reference to its MagicTouchLayout owner.
 */
package unnamed;

public class Vec3f {
	final MagicTouchLayout owner;
	public float x;
	public float y;
	public float z;
	
	public Vec3f(MagicTouchLayout owner, float x, float y, float z) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
