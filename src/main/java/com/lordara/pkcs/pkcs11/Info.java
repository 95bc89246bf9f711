package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_VERSION;

/**
 * Implementation of the PKCS #11 data type CK_INFO.
 */
public class Info
{
	private CK_VERSION cryptokiVersion;
	private String manufacturerId;
	private long flags;
	private String libraryDescription;
	private CK_VERSION libraryVersion;

	/**	Returns a String representation of this Object.
	 *
	 * @return a String representation of this Object.
	 */
	public String toString()
	{

		// Calls toString on both versions, so a null version throws NullPointerException. Null
		// strings print as "null". Flags print as unpadded lowercase hex, e.g. 1025 gives 0x401.
		StringBuffer sb = new StringBuffer()
			.append ("Cryptoki Version : ")
			.append (cryptokiVersion.toString ())
			.append ('\n')
			.append ("Manufacturer ID : ")
			.append (manufacturerId)
			.append ('\n')
			.append ("Flags : 0x")
			.append (Long.toString (flags, 16))
			.append ('\n')
			.append ("Library Description : ")
			.append (libraryDescription)
			.append ('\n')
			.append ("Library Version : ")
			.append (libraryVersion.toString ())
			.append ('\n');

		return new String(sb);
	}
}
