package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

/**
 * <p>
 * Implementation For HMACKey
 * </p>
 */
public class HMACKey implements SecretKey, Zeroizable, javax.crypto.SecretKey {
	
	byte[] keyBytes;
	
	public HMACKey(byte[] k) {
		this.keyBytes = k.clone();
	}
	
	/**
	 * @see java.security.Key#getAlgorithm()
	 */
	@Override
	public String getAlgorithm() {
		return "HMAC";
	}

	/**
	 * Returns the key bytes.
	 * @see java.security.Key#getEncoded()
	 */
	@Override
	public byte[] getEncoded() {
		return keyBytes;
	}

	/**
	 * @see java.security.Key#getFormat()
	 */
	@Override
	public String getFormat() {
		return "RAW";
	}

}
