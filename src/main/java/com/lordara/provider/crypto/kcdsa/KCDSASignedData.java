/*
 * Holds a KCDSA signature as a DER SEQUENCE of a BIT STRING carrying r and an INTEGER carrying s,
 * built either from those two values when signing or by parsing encoded bytes.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * <p>
 * KCDSA signatures: DER encode/decode of a bit string and an integer.
 * </p>
 */
public class KCDSASignedData extends ASN1Object {

	/**
	 * tag = 3
	 */
	private ASN1BitString signatureBits = new ASN1BitString();
	
	/**
	 * tag = 2
	 */
	private BigInteger signatureNumber;
	
	
	/**
	 * for decoding
	 */
	public KCDSASignedData(byte[] packed) throws CloneNotSupportedException {
		// Parsing runs first, so malformed input throws before any encoding is kept.
		decode( new DERDecoder(packed) );
		
		// Keeps a copy of the input as the encoding and clears the modified flag.
		encoded = packed.clone();
		modified = false;
	}
	
	
	/**
	 * for kcdsa signing
	 */
	public KCDSASignedData(byte[] r, BigInteger s) {
		signatureBits.setBytes(r);
		// Zero unused bits makes the bit length exactly eight times r's byte length, so 20 bytes
		// give 160 bits.
		signatureBits.setUnusedBits(0);
		this.signatureNumber = s;
	}
	

	// @see com.lordara.asn1.useful.ASN1Object#decode(com.lordara.asn1.ASN1Decoder)
	@Override
	public void decode(ASN1Decoder dec) {
		// Decode and encode use the same order, bit string first, so a parsed signature encodes
		// back to the same structure.
		int len = dec.beginSequence();
	    signatureBits = dec.readBitString();
		this.signatureNumber = dec.readBigInteger();
		dec.endConstructed(len);
	}
	

	// @see com.lordara.asn1.useful.ASN1Object#encode(com.lordara.asn1.ASN1Encoder)
	@Override
	public void encode(ASN1Encoder enc) {
		int len = enc.beginSequence();
		enc.writeBitString(signatureBits);
		enc.writeBigInteger(signatureNumber);
		enc.endConstructed(len);
	}

	
	public byte[] getSignatureBits() {
		return this.signatureBits.getBytes();
	}
	
	public BigInteger getSignatureNumber() {
		return this.signatureNumber;
	}
};
