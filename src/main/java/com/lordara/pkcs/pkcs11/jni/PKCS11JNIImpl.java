package com.lordara.pkcs.pkcs11.jni;

import com.lordara.pkcs.pkcs11.PKCS11;

/**
 * Implements the JNI wrapper between java and PKCS#11.
 *
 */
public final class PKCS11JNIImpl implements PKCS11 {
	/**
	 * Must be set before equals or hashCode is called on this instance, because both call methods
	 * on it directly.
	 */
	protected String identity = null;

	/**
	 * Compares the identity strings of two instances, printing both to stderr.
	 * @return true if the other object is a PKCS11JNIImpl with an equal identity.
	 */
	@Override
	public boolean equals(Object o) {
		boolean eq = false;
		if (o instanceof PKCS11JNIImpl) {
			System.err.println(identity + " vs " + ((PKCS11JNIImpl) o).identity);
			// Throws NullPointerException if this identity is null. A null identity on the other
			// object just gives false.
			eq = identity.equals(((PKCS11JNIImpl) o).identity);
		}
		return eq;
	}
	
	@Override
	public int hashCode() {
		// Matches equals, since equal identity strings give equal hash codes. A null identity
		// throws NullPointerException.
		return identity.hashCode();
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * This will close an open session.
	 * @param session A handle to the previously opened session.
	 */
	@Override
	public native void C_CloseSession(long session);
}
