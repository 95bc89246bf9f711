package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.util.Hex;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPrivateKey;

/**
 * RSA private key holding only the modulus and private exponent. It is encoded as PKCS#8 around a
 * sequence of those two integers, with no version field.
 */
public class RSAPrivateKeyImpl 
	implements RSAPrivateKey 
{
	private BigInteger modulus;		// n
	private BigInteger privateExponent;	// d

	private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
	private boolean encodingStale = true;

	public RSAPrivateKeyImpl(BigInteger modulus, BigInteger privateExponent) 
	{
		setModulus(modulus);
		setPrivateExponent(privateExponent);
	}

	/**
	 * The inner sequence is read as modulus then private exponent, matching getEncoded. Any
	 * failure becomes InvalidKeyException.
	 */
	public RSAPrivateKeyImpl(byte[] encoded) throws InvalidKeyException {
		try {
			this.keyInfo = new PrivateKeyInfo(encoded);
			if (!keyInfo.getAlgorithmName().equals("1.2.840.113549.1.1.1")) 
				throw new InvalidKeyException("this algorithm is not RSA");
	
			DERDecoder decoder = new DERDecoder(keyInfo.getPrivateKey());

			int sq = decoder.beginSequence();
			this.modulus = decoder.readBigInteger();
			this.privateExponent = decoder.readBigInteger();
			decoder.endConstructed(sq);
			// encodingStale is cleared only after both integers are read.
			this.encodingStale = false;
		} catch (Exception ae) {
			throw new InvalidKeyException(ae.toString());
		}
	}
	/**
	* Set the modulus of this structure.
	*
	* @param modulus modulus
	*/
	public void setModulus(BigInteger modulus) {
		encodingStale = true;
		this.modulus = modulus;
	}
	/**
	* Set the privateExponent of this structure.
	*
	* @param privateExponent privateExponent
	*/
	public void setPrivateExponent(BigInteger privateExponent) {
		encodingStale = true;
		this.privateExponent = privateExponent;
	}

	/**
	 * Equal to any RSAPrivateKey, CRT or not, with the same n and d. A null modulus here throws
	 * NullPointerException.
	 */
	public boolean equals(Object obj) {
		boolean result = false;

		if (this == obj) {
			result = true;
		} else if (obj instanceof RSAPrivateKey) {

			RSAPrivateKey other = (RSAPrivateKey)obj;
			if (this.modulus.equals(other.getModulus())) {
				result = this.privateExponent.equals(other.getPrivateExponent());
			}
		}
		return result;
	}

	/**
	* Returns the standard algorithm name for this key.
	*
	* == RSA.
	*/
	public String getAlgorithm() {
		return "RSA";
	}

	/**
	 * Returns null if encoding throws. encodingStale stays set, so the next call retries.
	 */
	public byte[] getEncoded() {
		byte[] result = null;
		try { 
			if (encodingStale == false) {
				result = keyInfo.getEncoded();
			} else {
				keyInfo.setAlgorithmId(new AlgorithmID("1.2.840.113549.1.1.1", null));
				DEREncoder encoder;
	
				encoder = new DEREncoder();
				int sq = encoder.beginSequence();
				encoder.writeBigInteger(modulus);
				encoder.writeBigInteger(privateExponent);
				encoder.endConstructed(sq);

				byte[] octetStr = encoder.toByteArray2();

				keyInfo.setPrivateKey(octetStr);

				result = keyInfo.getEncoded();
				encodingStale = false;
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
		return result;
		
	}
	/**
	* Returns the standard encoding format for this key.
	*
	* == "PKCS#8".
	*/
	public String getFormat() {
		return "PKCS#8";
	}

	/**
	* Returns the <i>modulus M</i> for this key.
	*
	* @return the <i>modulus M</i> for this key.
	*/
	public BigInteger getModulus() { 
		return modulus; 
	}

	/**
	* Returns the <i>private exponent D</i> for this key.
	*
	* @return the <i>private exponent D</i> for this key.
	*/
	public BigInteger getPrivateExponent() { 
		return privateExponent; 
	}

	/**
	 * Matches equals by hashing only n and d; returns 0 when either is null.
	 */
	public int hashCode() {
		if ((modulus == null) || (privateExponent == null)) return 0;
		return modulus.hashCode() * privateExponent.hashCode();
	}

	public String toString() {
		StringBuffer str = new StringBuffer();

		str.append("Modules :\n").append(Hex.toHexLines(modulus.toByteArray(), 40, ':'));
		str.append("\n\nPrivateExponent :\n").append("(hidden)");
		return str.toString();
	}
}
