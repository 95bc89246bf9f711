/*
 * Holds a Diffie-Hellman public value Y with its P, G and optional L parameters, and converts it
 * to and from a PublicKeyInfo structure. A key is built either from the raw numbers or from an
 * encoding. An encoding must carry a fixed algorithm OID, and its parameters are decoded through
 * the provider's "DH" AlgorithmParameters. getEncoded fills keyInfo from params and Y on its first
 * successful call and reuses that structure afterwards, with hasParams recording which state
 * applies.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.interfaces.DHPublicKey;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

import javax.crypto.spec.DHParameterSpec;

public final class DHPublicKeyImpl implements DHPublicKey {
	private PublicKeyInfo keyInfo;
	private DHParameterSpec params;
	private BigInteger publicValue; // Y
	/**
	 * True while keyInfo has not yet been filled from params and Y; every constructor sets it, and
	 * a successful getEncoded clears it.
	 */
	private boolean hasParams = false;

	public DHPublicKeyImpl() {
		this.keyInfo = new PublicKeyInfo();
		this.hasParams = true;
	}

	public DHPublicKeyImpl(BigInteger y, BigInteger p, BigInteger g) {
		this.publicValue = y;
		// The three-argument form passes an L of 0.
		this.params = new com.lordara.cryptox.spec.DHParameterSpec(p, g, 0);
		this.keyInfo = new PublicKeyInfo();
		this.hasParams = true;
	}

	public DHPublicKeyImpl(BigInteger y, BigInteger p, BigInteger g, int l) {
		this.publicValue = y;
		this.params = new com.lordara.cryptox.spec.DHParameterSpec(p, g, l);
		this.keyInfo = new PublicKeyInfo();
		this.hasParams = true;
	}

	public DHPublicKeyImpl(byte[] encoded) throws InvalidKeyException {
		try {
			this.keyInfo = new PublicKeyInfo(encoded);
			if (!this.keyInfo.getAlgorithmOid().equals("1.2.840.10046.2.1")) {
				throw new InvalidKeyException("this algorithm is not DH");
			}

			AlgorithmParameters algParams = AlgorithmParameters.getInstance(
					"DH",
					com.lordara.provider.crypto.LordaraProvider.providerName);

			algParams.init(this.keyInfo.getAlgorithmParameters());

			this.params = algParams.getParameterSpec(com.lordara.cryptox.spec.DHParameterSpec.class);

			DERDecoder dec = new DERDecoder(this.keyInfo.getPublicKeyData());
			this.publicValue = dec.readBigInteger();
			this.hasParams = true;
		}
		catch (Exception e) {
			throw new InvalidKeyException(e.toString());
		}
	}

	/**
	 * Two keys are equal when P, G and Y match; L is not compared, and hashCode uses only Y, so
	 * equal keys hash alike.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof DHPublicKey) {
			DHPublicKey dsaKey = (DHPublicKey)obj;
			DHParameterSpec p = dsaKey.getParams();
			if (this.params.getP().equals(p.getP())
				&& this.params.getG().equals(p.getG())) {
				return publicValue.equals(dsaKey.getY());
			}
		}
		return false;
	}

	public String getAlgorithm() {
		return "DH";
	}

	public byte[] getEncoded() {
		byte[] b;
		try {
			if (!this.hasParams) {
				b = this.keyInfo.getEncoded();
			} else {
				AlgorithmParameters algParams = AlgorithmParameters.getInstance(
						"DH",
						com.lordara.provider.crypto.LordaraProvider.providerName);
				algParams.init(this.params);
				// The OID, encoded parameters and DER INTEGER of Y are all written into keyInfo
				// before it is encoded.
				this.keyInfo.setAlgorithmOid("1.2.840.10046.2.1");
				this.keyInfo.setAlgorithmParameters(algParams.getEncoded());
				DEREncoder enc = new DEREncoder();
				enc.writeBigInteger(this.publicValue);
				byte[] arrEnc = enc.toByteArray2();
				this.keyInfo.setPublicKeyData(arrEnc);
				b = this.keyInfo.getEncoded();
				// Later calls take the first branch and return the encoding of this same keyInfo
				// without rebuilding it.
				this.hasParams = false;
			}
		}
		catch (Exception e) {
			// Any encoding failure is printed and returned as null rather than thrown.
			e.printStackTrace();
			b = null;
		}
		return b;
	}

	public String getFormat() {
		return "X.509";
	}

	public DHParameterSpec getParams() {
		return this.params;
	}

	public BigInteger getY() {
		return this.publicValue;
	}

	public int hashCode() {
		return this.publicValue == null ? 0 : this.publicValue.hashCode();
	}
}
