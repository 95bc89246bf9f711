package com.lordara.pkcs.pkcs11;

/**
 * Interface for definition of defaults.
 */
public interface PKCS11Constants
{

	/**	Null equivalent Object.
	 */
	final static Object nullObject = null;
}
