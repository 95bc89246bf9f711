/*
 * Implements PBKDF1: hash the password followed by the salt, rehash the result iterationCount - 1
 * more times, and keep the leading derivedKeyLength bytes. deriveKey zeroes the password copy, so
 * an instance derives from the real password only once.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

public class PBKDF1 extends PBKDF {
	protected MessageDigest digest = null;

	public PBKDF1(PBEKey password, PBEParameterSpec parameters,
			MessageDigest digest, int derivedKeyLength) {
		setSalt(parameters.getSalt());
		setIterationCount(parameters.getIterationCount());

		// derivedKeyLength must be set before setDigest, which reads it to turn 0 into the digest
		// length or reject lengths above that.
		setDerivedKeyLength(derivedKeyLength);

		setDigest(digest);

		setPassword(password);

	}

	protected void setDigest(MessageDigest digest) {
		this.digest = digest;
		if (this.derivedKeyLength == 0) {
			derivedKeyLength = digest.getDigestLength();
		} else if (this.derivedKeyLength > digest.getDigestLength()) {
			throw new InvalidParameterException(
					"Derived Key length must be shorter than message digest algorithm output");
		}
	}

	public byte[] deriveKey() {
		byte[] buffer = null;
		digest.update(this.password);
		digest.update(this.salt);
		buffer = digest.digest();
		// Example: with iterationCount 3 the buffer is H(H(H(password || salt))); a count of 1
		// leaves the single first hash.
		for (int i = 1; i < this.iterationCount; i++) {
			buffer = digest.digest(buffer);
		}

		byte[] derivedKey = null;
		derivedKey = new byte[this.derivedKeyLength];
		System.arraycopy(buffer, 0, derivedKey, 0, derivedKeyLength);
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = 0;
		for (int i = 0; i < password.length; i++)
			password[i] = 0;
		return derivedKey;
	}
}
