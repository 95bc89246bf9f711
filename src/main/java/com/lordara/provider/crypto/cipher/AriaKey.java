package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.security.InvalidKeyException;

/**
 * This is ARIA key.
 */
public class AriaKey implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey {
	/**
	 * Necessary in order to implement serializable interface.
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * ARIA key.
	 */
	
	private byte[] keyBytes;
	/**
	 * Needed for Externalizable. keyBytes stays null until readExternal fills it.
	 */
	public AriaKey() {}
		
	/**
	 * 생성자.
	 */
	public AriaKey(byte[] keyBytes) throws InvalidKeyException {

		// ARIA keys are 16, 24 or 32 bytes (128, 192 or 256 bits). Any other length is rejected
		// before anything is stored.
		if ((keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32))
			throw new InvalidKeyException(
				"Invaild key size.('ARIA 알고리즘의 키는 128,192,256 bit 만 지원합니다.')");

		// Keeps a private copy, so later changes to the caller's array do not reach this key.
		this.keyBytes = new byte[keyBytes.length];

		System.arraycopy(keyBytes, 0, this.keyBytes, 0, keyBytes.length);	
	}

	/**
	 * Returns algorithm used by this key.
	 * @return algorithm("ARIA")
	 */
	@Override
	public String getAlgorithm() {
		return "ARIA";
	}

	/**
	 * Return byte encoded of key byte[].
	 * @return encoded key
	 */
	@Override
	public byte[] getEncoded() {
		// Returns a fresh copy on every call, so callers cannot alter the stored key.
		byte[] retval = new byte[keyBytes.length];
		System.arraycopy(keyBytes, 0, retval, 0, keyBytes.length);
		return retval;
	}

	/**
	 * The format of key.("RAW")
	 * @return "RAW"
	 */
	@Override
	public String getFormat() {
		return "RAW";
	}

	/**
	 * This can read from java.io.Externalizable interface.
	 * @param input ObjectInput stream.
	 * @exception java.io.IOException
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException {

		// The length is one byte, matching writeExternal. A -1 at end of stream also fails this
		// check.
		int len = input.read();
		if (len != 16 && len != 24 && len != 32)
			throw new IOException(
				"InvalidKeyException : "
					+ "Invaild key size.('ARIA 알고리즘의 키는 128,192,256 bit 만 지원합니다.')");

		this.keyBytes = new byte[len];
		input.readFully(keyBytes, 0, len);
	}

	/**
	 * This can wirte to java.io.Externalizable implements.
	 * @param output ObjectOutput stream.
	 * @exception java.io.IOException
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Writes the length as a single byte (at most 32), then the raw key bytes.
		output.write(keyBytes.length);
		output.write(keyBytes);
	}

}
