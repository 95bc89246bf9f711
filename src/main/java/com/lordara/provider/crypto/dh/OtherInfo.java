package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * DER SEQUENCE of KeySpecificInfo, an optional [0] party info and [2] key bits. Tag [1] is never
 * written or read.
 */
public class OtherInfo extends ASN1Object {
	KeySpecificInfo keySpecificInfo;

	byte[] partyInfo;

	byte[] keyBits;

	public OtherInfo() {
		this.keySpecificInfo = new KeySpecificInfo();
		this.partyInfo = null;
		this.keyBits = null;
	}

	@Override
	public void decode(ASN1Decoder dec) {
		int seq = dec.decodeSequence();

		this.keySpecificInfo.decode(dec);

		// Absent party info becomes null, so encode omits it again.
		if(dec.isAbsent(ASN1Tag.contextTag(0))) { // this is optional.
			this.partyInfo = null;
		} else {
			int tagSeq = dec.decodeExplicit(ASN1Tag.contextTag(0));
			this.partyInfo = dec.decodeOctetString();
			dec.endOf(tagSeq);
		}
		int tagSeq = dec.decodeExplicit(ASN1Tag.contextTag(2));
		this.keyBits = dec.decodeOctetString();
		dec.endOf(tagSeq);

		dec.endOf(seq);
	}

	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int seq = enc.encodeSequence();

		enc.encodeAny(this.keySpecificInfo.getEncoded());
		if (partyInfo != null) {
			int tagSeq = enc.encodeExplicit(0);
			enc.encodeOctetString(this.partyInfo);
			enc.endOf(tagSeq);
		}
		int tagSeq = enc.encodeExplicit(ASN1Tag.contextTagValue(2));
		enc.encodeOctetString(this.keyBits);
		enc.endOf(tagSeq);

		enc.endOf(seq);
	}

	/**
	 * Copies OID and counter into this object's own KeySpecificInfo instead of keeping the
	 * caller's instance.
	 */
	public void setKeySpecificInfo(KeySpecificInfo info) {
		this.modified = true;
		this.keySpecificInfo.setOid(info.getOid());
		this.keySpecificInfo.setCounter(info.getCounter());
	}

	/**
	 * Same 4-byte big-endian packing as the counter: 192 bits becomes 00 00 00 C0.
	 */
	public void setKeyBits(BigInteger keyBits) {
		int length = 4;
		byte[] keyBitsBuff = new byte[length];
		byte[] src = keyBits.toByteArray();

		if (src.length > keyBitsBuff.length) {
			System.arraycopy(src, src.length-keyBitsBuff.length, keyBitsBuff, 0, keyBitsBuff.length);
		} else {
			System.arraycopy(src, 0, keyBitsBuff, keyBitsBuff.length-src.length, src.length);
		}
		this.keyBits = keyBitsBuff;
		this.modified = true;
	}

	public void setPartyInfo(byte[] partyInfo) {
		if(partyInfo == null) {
			this.partyInfo = null;
		} else {
			// Cloned so later changes to the caller's array do not alter the encoding.
			this.partyInfo = (byte[])partyInfo.clone();
		}
	}
}
