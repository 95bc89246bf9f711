package com.lordara.pkcs.pkcs11;

/**
 * Interface to a PKCS #11 Library.
 */
public interface PKCS11
{
	/**	Closes the session with the given handle.
	 */
	void C_CloseSession (long sessionHandle);

	/**
	 * Interface methods are public, so implementations must widen Object.finalize to public.
	 */
	void finalize () throws Throwable;
}
