package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameters of Ephemeral-Static Diffie-Hellman (RFC 2631): the key-wrap algorithm the secret is
 * made for, its length in octets, and the optional partyAInfo.
 */
public class ESDHParameter implements AlgorithmParameterSpec {
	private final String algorithm;
	private final int keySize;
	private final byte[] partyInfo;

	public ESDHParameter(String algorithm, int keySize, byte[] partyInfo) {
		this.algorithm = algorithm;
		this.keySize = keySize;
		this.partyInfo = partyInfo;
	}

	public String getAlgorithm() { return algorithm; }

	public int getKeySize() { return keySize; }

	public byte[] getPartyInfo() { return partyInfo; }
}
