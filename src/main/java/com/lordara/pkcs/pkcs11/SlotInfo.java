package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_VERSION;

/**
 * Implementation of the PKCS #11 data type CK_SLOT_INFO.
 * <p>This class is used to display information regarding a slot.
 */
public class SlotInfo
{
	private String description;
	private String manufacturerId;
	private long flags;
	private CK_VERSION hardwareVersion;

	/**	Returns a String representation of this Object.
	 *
	 * @return a String representation of this Object.
	 */
	public String toString()
	{
		// append(Object) prints a null hardwareVersion as "null" instead of throwing. Flags print
		// as unpadded lowercase hex.
		StringBuffer sb = new StringBuffer()
			.append ("Description : ")
			.append (description)
			.append ('\n')
			.append ("Manufacturer ID : ")
			.append (manufacturerId)
			.append ('\n')
			.append ("Flags : 0x")
			.append (Long.toString (flags, 16))
			.append ('\n')
			.append ("Hardware Version : ")
			.append (hardwareVersion)
			.append ('\n')
			.append ("Firmware Version : ")
			.append (hardwareVersion)
			.append ('\n');

		return new String(sb);
	}
}
