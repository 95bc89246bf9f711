/*
 * Shared inputs for the password-based derivation functions, set by subclass constructors through
 * setters that reject an iteration count of zero or less and a negative output length.
 */
package com.lordara.provider.pkcs.pkcs5;

import java.security.InvalidParameterException;

public abstract class PBKDF {

	protected byte[] password;
	protected byte[] salt;
	protected int iterationCount;
	protected int derivedKeyLength;

	protected void setIterationCount(int ic) {
		iterationCount = ic;
		if (ic <= 0)
			throw new InvalidParameterException(
					"Iteration count must be positive");
	}

	/**
	 * Stores the clone returned by getEncoded, so subclasses may zero this array without touching
	 * the caller's key.
	 */
	protected void setPassword(PBEKey password) {
		this.password = password.getEncoded();
	}

	protected void setSalt(byte[] salt) {
		this.salt = salt;
	}

	protected void setDerivedKeyLength(int len) {
		derivedKeyLength = len;
		if (len < 0)
			throw new InvalidParameterException(
					"Derived Key length must be positive");
	}
}
