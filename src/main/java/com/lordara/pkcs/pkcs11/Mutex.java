package com.lordara.pkcs.pkcs11;

/**
 * Mutex Class
 * <p>Holds the locked and pending flags of a lock.
 */
class Mutex
{
	boolean locked;
	boolean pending;

	/**
	 * A new Mutex starts unlocked with no request pending.
	 */
	Mutex ()
	{
		locked = false;
		pending = false;
	}


}
