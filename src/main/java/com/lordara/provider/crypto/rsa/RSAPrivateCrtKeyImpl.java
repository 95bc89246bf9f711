package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Zeroizable;
import com.lordara.cryptox.util.Hex;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;

/**
 * RSA private key holding all CRT components. It is DER-encoded lazily into a PKCS#8
 * PrivateKeyInfo.
 */
public class RSAPrivateCrtKeyImpl 
	implements Zeroizable, RSAPrivateCrtKey 
{
	private int version;
	private BigInteger modulus;		// n
	private BigInteger publicExponent;
	private BigInteger privateExponent;	// d
	private BigInteger primeP;		// p
	private BigInteger primeQ;		// q
	private BigInteger primeExponentP;	// d mod (p-1)
	private BigInteger primeExponentQ;	// d mod (q-1)
	private BigInteger crtCoefficient;	// q^-1 mod p

	private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
	/**
	 * True whenever keyInfo may not match the fields. Every setter sets it, and getEncoded clears
	 * it after rebuilding.
	 */
	private boolean encodingStale = true;

	public RSAPrivateCrtKeyImpl(BigInteger modulus,
			BigInteger publicExponent, BigInteger privateExponent, 
			BigInteger primeP, BigInteger primeQ, 
			BigInteger primeExponentP, BigInteger primeExponentQ, 
			BigInteger crtCoefficient) 
	{
		setVersion(0);
		setModulus(modulus);
		setPublicExponent(publicExponent);
		setPrivateExponent(privateExponent);
		setPrimeP(primeP);
		setPrimeQ(primeQ);
		setPrimeExponentP(primeExponentP);
		setPrimeExponentQ(primeExponentQ);
		setCrtCoefficient(crtCoefficient);
	}

	/**
	 * Parses PKCS#8 bytes and keeps keyInfo, so getEncoded returns the parsed structure until a
	 * setter is called. Any failure, including a non-RSA algorithm identifier, becomes
	 * InvalidKeyException carrying the cause's text.
	 */
	public RSAPrivateCrtKeyImpl(byte[] encoded) throws InvalidKeyException {
		try {
			this.keyInfo = new PrivateKeyInfo(encoded);
			if (!keyInfo.getAlgorithmName().equals("1.2.840.113549.1.1.1")) 
				throw new InvalidKeyException("this algorithm is not RSA");
	
			DERDecoder decoder = new DERDecoder(keyInfo.getPrivateKey());

			// The read order must match the write order in getEncoded: version, n, e, d, p, q, dP,
			// dQ, coefficient.
			int sq = decoder.beginSequence();
			this.version = decoder.readInt();
			this.modulus = decoder.readBigInteger();
			this.publicExponent = decoder.readBigInteger();
			this.privateExponent = decoder.readBigInteger();
			this.primeP = decoder.readBigInteger();
			this.primeQ = decoder.readBigInteger();
			this.primeExponentP = decoder.readBigInteger();
			this.primeExponentQ = decoder.readBigInteger();
			this.crtCoefficient = decoder.readBigInteger();
			decoder.endConstructed(sq);

			// This is cleared only after every field has been read.
			this.encodingStale = false;
		} catch (Exception ae) {
			throw new InvalidKeyException(ae.toString());
		}
	}

	/**
	* Set the version of this structure.
	*
	* @param version version
	*/
	public void setVersion(int version) { 
		encodingStale = true;
		this.version = version;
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
	* Set the publicExponent of this structure.
	*
	* @param publicExponent publicExponent
	*/
	public void setPublicExponent(BigInteger publicExponent) {
		encodingStale = true;
		this.publicExponent = publicExponent;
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
	* Set the primeP of this structure.
	*
	* @param primeP primeP
	*/
	public void setPrimeP(BigInteger primeP) {
		encodingStale = true;
		this.primeP = primeP;
	}
	/**
	* Set the primeQ of this structure.
	*
	* @param primeQ primeQ
	*/
	public void setPrimeQ(BigInteger primeQ) {
		encodingStale = true;
		this.primeQ = primeQ;
	}

	/**
	 * Only the modulus and private exponent are compared. A key is therefore equal to any
	 * RSAPrivateKey with the same n and d, including RSAPrivateKeyImpl. A null modulus here throws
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
	* Set the primeExponentP of this structure.
	*
	* @param primeExponentP primeExponentP
	*/
	public void setPrimeExponentP(BigInteger primeExponentP) {
		encodingStale = true;
		this.primeExponentP = primeExponentP;
	}
	/**
	* Set the primeExponentQ of this structure.
	*
	* @param primeExponentQ primeExponentQ
	*/
	public void setPrimeExponentQ(BigInteger primeExponentQ) {
		encodingStale = true;
		this.primeExponentQ = primeExponentQ;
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
	* Returns the CRT coefficient
	*/
	public BigInteger getCrtCoefficient() { 
		return crtCoefficient;
	}

	/**
	 * Returns null if encoding throws; the exception is only printed.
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
				// The write order must match the decoding constructor.
				encoder.writeInt(version);
				encoder.writeBigInteger(modulus);
				encoder.writeBigInteger(publicExponent);
				encoder.writeBigInteger(privateExponent);
				encoder.writeBigInteger(primeP);
				encoder.writeBigInteger(primeQ);
				encoder.writeBigInteger(primeExponentP);
				encoder.writeBigInteger(primeExponentQ);
				encoder.writeBigInteger(crtCoefficient);
				encoder.endConstructed(sq);

				byte[] octetStr = encoder.toByteArray2();

				keyInfo.setPrivateKey(octetStr);

				result = keyInfo.getEncoded();
				// This is cleared only after a successful encode, so a failed attempt rebuilds
				// again on the next call.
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
	* Returns the <i>primeExponentP</i> for this key.
	*
	* @return the <i>primeExponentP</i> for this key.
	*/

	public BigInteger getPrimeExponentP() { 
		return primeExponentP; 
	}

	/**
	* Returns the <i>primeExponentQ</i> for this key.
	*
	* @return the <i>primeExponentQ</i> for this key.
	*/
	public BigInteger getPrimeExponentQ() { 
		return primeExponentQ; 
	}

	/**
	* Returns the <i>primeP</i> for this key.
	*
	* @return the <i>primeP</i> for this key.
	*/
	public BigInteger getPrimeP() { 
		return primeP; 
	}

	/**
	* Returns the <i>primeQ</i> for this key.
	*
	* @return the <i>primeQ</i> for this key.
	*/
	public BigInteger getPrimeQ() { 
		return primeQ; 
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
	* Returns the <i>public exponent E</i> for this key.
	*
	* @return the <i>public exponent E</i> for this key.
	*/
	public BigInteger getPublicExponent() { 
		return publicExponent;
	}

	public void setCrtCoefficient(BigInteger s) { 
		encodingStale = true;
		crtCoefficient = s; 
	}
	/**
	 * Uses the same two fields as equals, so keys that are equal hash alike. Returns 0 when either
	 * field is null.
	 */
	public int hashCode() {
		if ((modulus == null) || (privateExponent == null)) return 0;
		return modulus.hashCode() * privateExponent.hashCode();
	}

	/**
	 * Shows the modulus and public exponent; private components are not written out. Throws
	 * NullPointerException if the modulus or public exponent is null.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();

		str.append("Modules :\n").append(Hex.toHexLines(modulus.toByteArray(), 40, ':'));
		str.append("\n\nPublicExponent :\n").append(Hex.toHexLines(publicExponent.toByteArray(), 40, ':'));
		str.append("\n\nPrivateExponent :\n").append("(hidden)");
		str.append("\n\nPrime P:\n").append("(hidden)");
		str.append("\n\nPrime Q:\n").append("(hidden)");
		str.append("\n\nPrime P exponent:\n").append("(hidden)");
		str.append("\n\nPrime Q exponent:\n").append("(hidden)");
		str.append("\n\nChReminder coeff:\n").append("(hidden)");
		return str.toString();
	}
}
