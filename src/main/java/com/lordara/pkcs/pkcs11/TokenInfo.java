/*
 * Holds the fields of a token information record and renders them in toString as labelled lines,
 * putting related counts and sizes together on a shared line.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_VERSION;

/**
 * Implementation of the PKCS #11 data type CK_TOKEN_INFO.
 * <p>This class is used to display information regarding a <i>Token</i>.
 */
public class TokenInfo
{
	private String label;
	private String manufacturerId;
	private String model;
	private String serialNumber;
	private long flags;
	/**
	 * The counts print as current/max, so 2 open sessions out of 10 print as Session Count : 2/10.
	 */
	private long maxSessionCount;
	private long sessionCount;
	private long maxRwSessionCount;
	private long rwSessionCount;
	/**
	 * The minimum prints before the maximum, e.g. PIN Length : 4 - 8 characters, although
	 * maxPinLength is declared first.
	 */
	private long maxPinLength;
	private long minPinLength;
	/**
	 * Free memory prints before total memory, e.g. Public Memory : 100 Bytes of 512 Bytes
	 * Available.
	 */
	private long totalPublicMemory;
	private long freePublicMemory;
	private long totalPrivateMemory;
	private long freePrivateMemory;
	/**
	 * StringBuffer.append(Object) goes through String.valueOf, so a null version prints as null
	 * instead of throwing.
	 */
	private CK_VERSION hardwareVersion;
	private CK_VERSION firmwareVersion;


	/**	Returns a String representation of this Object.
	 *
	 * @return a String representation of this Object.
	 */
	public String toString(){

		StringBuffer sb = new StringBuffer()
			.append ("Label : ")
			.append (label)
			.append ('\n')
			.append ("Manufacturer ID : ")
			.append (manufacturerId)
			.append ('\n')
			.append ("Model : ")
			.append (model)
			.append ('\n')
			.append ("Serial Number : ")
			.append (serialNumber)
			.append ('\n')
			.append ("Flags : 0x")
			.append (Long.toString (flags, 16))
			.append ('\n')
			.append ("Session Count : ")
			.append (sessionCount)
			.append ('/')
			.append (maxSessionCount)
			.append ('\n')
			.append ("R/W Session Count : ")
			.append (rwSessionCount)
			.append ('/')
			.append (maxRwSessionCount)
			.append ('\n')
			.append ("PIN Length : ")
			.append (minPinLength)
			.append (" - ")
			.append (maxPinLength)
			.append (" characters\n")
			.append ("Public Memory : ")
			.append (freePublicMemory)
			.append (" Bytes of ")
			.append (totalPublicMemory)
			.append (" Bytes Available\n")
			.append ("Private Memory : ")
			.append (freePrivateMemory)
			.append (" Bytes of ")
			.append (totalPrivateMemory)
			.append (" Bytes Available\n")
			.append ("Hardware Version : ")
			.append (hardwareVersion)
			.append ('\n')
			.append ("Firmware Version : ")
			.append (firmwareVersion)
			.append ('\n');

		// new String(sb) copies the buffer's current contents, which gives the same text as
		// sb.toString().
		return new String(sb);
	}
}
