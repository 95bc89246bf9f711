package com.lordara.pkcs.pkcs11;

/**
 * PKCS #11 Slot class.
 */
public class Slot
{
	/**	PKCS11 interface.
	 */
	protected PKCS11 pkcs11;
	/**	The Slot ID.
	 */
	protected long slotId;

	/**
	 * Needs the same slotId and equal PKCS11 interfaces. A null pkcs11 on this side throws
	 * NullPointerException.
	 */
	public boolean equals( Object o )
	{
		boolean equal = false;
		if ( o instanceof Slot ) {
			Slot s = (Slot)o;
			if ( slotId == s.slotId ) {
				equal = pkcs11.equals( s.pkcs11 );
			}
		}
		return equal;
	}

	protected void finalize()
	{
		pkcs11 = null;
	}

	/**	Returns null; no text form is provided.
	 *
	 * @return null.
	 */
	public String toString()
	{
		return null;
	}
}
