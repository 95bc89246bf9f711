package com.lordara.pkcs.pkcs11;

/**
 * PKCS #11 Token class.
 */
public class Token
{
	/**	PKCS11 interface.
	 */
	protected PKCS11 pkcs11;

	protected long tokenId;


	public boolean equals( Object o )
	{
		boolean equal = false;
		if ( o instanceof Token ) {
			Token t = (Token)o;
			if ( tokenId == t.tokenId ) {
				equal = pkcs11.equals( t.pkcs11 );
			}
		}
		return equal;
	}

	protected void finalize()
	{
		pkcs11 = null;
	}

	public int hashCode()
	{
		// Computed in long and cut to the low 32 bits; tokenId 2 with interface hash 5 gives 3*3*5
		// = 45. Needs a non-null pkcs11.
		return (int)( ( ( tokenId + 1L ) * ( tokenId + 1L ) ) * pkcs11.hashCode() );
	}

	/**	Returns null; no text form is provided.
	 */
	public String toString()
	{
		return null;
	}
}
