package com.lordara.pkcs.pkcs11;

/**
 * Implementation of the PKCS #11 data type CK_MECHANISM_INFO.
 * <p>This class is used to display information about supported mechanisms.
 */
public class MechanismInfo implements PKCS11Constants
{
	private long minKeySize;
	private long maxKeySize;
	private long flags;

	/**	Returns a String representation of this Object.
	 *
	 * @return a String representation of this Object.
	 */
	public String toString()
	{
		// Key sizes print in decimal and flags in unpadded lowercase hex, e.g. flags 768 prints as
		// "Flags : 0x300".
		StringBuffer sb = new StringBuffer()
			.append ( "Min Key Size : " )
			.append ( minKeySize )
			.append ( '\n' )
			.append ( "Max Key Size : " )
			.append ( maxKeySize )
			.append ( '\n' )
			.append ( "Flags : 0x" )
			.append ( Long.toString ( flags, 16 ) )
			.append ( '\n' );

		return new String(sb);
	}


}
