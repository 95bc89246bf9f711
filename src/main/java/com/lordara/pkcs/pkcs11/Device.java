package com.lordara.pkcs.pkcs11;

/**
 * PKCS #11 "Device" class.
 */
public class Device
{
	private static boolean loaded = false;

	/**	Platform dependent path separator.
	 */
	private static String fileSeparator =
			System.getProperty( "file.separator", "/" );

	/**	The Device ID.
	 */
	protected String name;

	/**	PKCS11 interface.
	 */
	protected PKCS11 pkcs11;


	/**	Finalize.
	 * <p> Releases the references held by this <i>Device</i> object.
	 */
	public void finalize()
	{
		// Drops both references so this Device no longer holds the library interface.
		name = null;
		pkcs11 = null;
	}

	/**	Returns null; no text form is provided.
	 *
	 * @return null.
	 */
	public String toString()
	{
		// Concatenating a Device yields the text "null".
		return null;
	}
}
