/*
 * Derives a fixed-length key from the Diffie-Hellman shared secret by hashing it with SHA-1
 * together with a DER-encoded OtherInfo for each block. engineInit must run first. It takes the
 * algorithm OID, the output length in octets and the optional party info from an ESDHParameter,
 * then hands the key and random to DHKeyAgreement. engineGenerateSecret then takes the base secret
 * from the superclass and expands it block by block.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.OIDDictionary;
import com.lordara.provider.crypto.spec.ESDHParameter;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class ESDHKeyAgreement extends DHKeyAgreement {
	/**
	 * OID string that is looked up in OIDDictionary; if no name is found, secret generation throws
	 * IllegalStateException.
	 */
	private String algorithm;

	/**
	 * Defaults to 24 octets until an ESDHParameter supplies another size.
	 */
	private int keySize; // key length in octets

	private byte[] partyInfo = null;

	public ESDHKeyAgreement() {
		keySize = 24;
	}

	protected byte[] engineGenerateSecret() {
		byte[] derived = super.engineGenerateSecret();

		String algName = OIDDictionary.getNameForOid(this.algorithm);
		if (algName == null) {
			throw new IllegalStateException(
					"a OID of this algorithm is not founded");
		}
		// Output is the first keySize bytes of as many SHA-1 blocks as cover them (RFC 2631): keySize
		// 24 gives n = 3, two blocks, cut to 24 bytes.
		int size = 20;
		int n = (keySize + size - 1) / size + 1;
		byte[] result = new byte[keySize];

		// Block i hashes the shared secret followed by an OtherInfo carrying counter i and the key
		// length in bits, which is 192 for the default 24 octets.
		for (int i = 1; i < n; i++) {
			KeySpecificInfo keySpecificInfo = new KeySpecificInfo();
			keySpecificInfo.setOid(algName);
			keySpecificInfo.setCounter(new BigInteger(Integer.toString(i)));

			OtherInfo otherInfo = new OtherInfo();
			otherInfo.setKeySpecificInfo(keySpecificInfo);
			if (partyInfo != null) {
				otherInfo.setPartyInfo(this.partyInfo);
			}
			otherInfo.setKeyBits(new BigInteger(Integer.toString(keySize*8)));

			byte[] temp = null;
			try {
				byte[] otherInfoEncoded = otherInfo.getEncoded();
				MessageDigest md = MessageDigest.getInstance("SHA1", "Lordara");
				md.update(derived);
				md.update(otherInfoEncoded);
				temp = md.digest();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Each block fills 20 bytes at offset (i-1)*20, and the last block takes only what
			// remains: with keySize 24, block 1 copies 20 bytes and block 2 copies 4.
			System.arraycopy(temp, 0, result, (i - 1) * size, Math.min(size, keySize - (i - 1) * size));
		}

		return result;
	}

	protected void engineInit(Key key, AlgorithmParameterSpec params,
			SecureRandom random) throws InvalidAlgorithmParameterException,
			InvalidKeyException {
		if (!(params instanceof ESDHParameter)) {
			throw new InvalidAlgorithmParameterException(
					"params is not ESDHParameter");
		}
		if (params != null) {
			ESDHParameter eSDHParams = (ESDHParameter)params;
			this.algorithm = eSDHParams.getAlgorithm();
			this.keySize = eSDHParams.getKeySize();
			// A null party info leaves any value from an earlier init in place.
			if (eSDHParams.getPartyInfo() != null) {
				this.partyInfo = eSDHParams.getPartyInfo();
			}
		}
		super.engineInit(key, random);
	}
}
