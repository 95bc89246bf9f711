package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * This class encodes and decodes a DSA signature (r, s) in ASN.1 form.
 * 
 */
public class DSASignedData extends ASN1Object {
	/**
	 * Null until set or decoded; encode writes whatever values are present.
	 */
	private BigInteger signatureR = null;
	private BigInteger signatureS = null;

	/**
	 * Constructor, constructs with no data.
	 */
	public DSASignedData() {
	}

	/**
	 * Constructor, constructs with <code>r</code> and <code>s</code>.
	 * 
	 * @param r
	 *            <code>r</code>.
	 * @param s
	 *            <code>s</code>.
	 * @ensures signatureR == r;
	 * @ensures signatureS == s;
	 */
	public DSASignedData(BigInteger r, BigInteger s) {
		setSignatureR(r);
		setSignatureS(s);
		// There is no encoded form for r and s yet, so the object is marked modified.
		modified = true;
	}

	/**
	 * Constructor, constructs from the encoded data after decoding it.
	 * 
	 * @param data
	 *            The encoded signature data.
	 */
	public DSASignedData(byte[] data) throws CloneNotSupportedException {
		decode(new DERDecoder(data));
		// The input is cloned so later changes to the caller's array do not alter the stored
		// encoding.
		encoded = data.clone();
		modified = false;
	}

	/**
	 * Returns the signature r.
	 * 
	 * @return the signature r.
	 */
	public BigInteger getSignatureR() {
		return signatureR;
	}

	/**
	 * Decodes the ASN.1 encoded data.
	 * 
	 * @param fetcher
	 *            The decoder which contains the encoded data.
	 */
	@Override
	public void decode(ASN1Decoder fetcher) {
		// DER form is SEQUENCE { r, s }, with r first; decode and encode must keep this order.
		int endposseq = fetcher.beginSequence();

		signatureR = fetcher.readBigInteger();
		signatureS = fetcher.readBigInteger();

		fetcher.endConstructed(endposseq);
	}

	/**
	 * Encodes the data in ASN.1 string.
	 * 
	 * @param putter
	 *            The encoder which has the encoded data.
	 */
	@Override
	public void encode(ASN1Encoder putter) {
		int endposseq = putter.beginSequence();

		putter.writeBigInteger(signatureR);
		putter.writeBigInteger(signatureS);

		putter.endConstructed(endposseq);
	}

	/**
	 * Sets the signature r with <code>r</code>.
	 * 
	 * @param r
	 *            <code>r</code>.
	 * @ensures signatureR == r;
	 */
	public void setSignatureR(BigInteger r) {
		this.signatureR = r;
	}

	/**
	 * Returns the signature s.
	 * 
	 * @return the signature s.
	 */
	public BigInteger getSignatureS() {
		return signatureS;
	}

	/**
	 * Sets the signature s with <code>s</code>.
	 * 
	 * @param s
	 *            <code>s</code>.
	 * @ensures signatureS == s;
	 */
	public void setSignatureS(BigInteger s) {
		this.signatureS = s;
	}
}
