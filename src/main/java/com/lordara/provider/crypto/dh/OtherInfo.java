/*
 * ASN.1 OtherInfo structure fed into the ESDH key derivation hash. It is a SEQUENCE of a
 * KeySpecificInfo, an optional [0] explicitly tagged party-info octet string, and a [2] explicitly
 * tagged 4-byte key length in bits. Callers fill it through the setters and read getEncoded, which
 * drives encode.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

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
		int seq = dec.beginSequence();

		this.keySpecificInfo.decode(dec);

		if(dec.checkOptionalTag(ASN1Tag.contextSpecific(0))) { // this is optional.
			this.partyInfo = null;
		} else {
			int tagSeq = dec.beginExplicit(ASN1Tag.contextSpecific(0));
			this.partyInfo = dec.readOctetString();
			dec.endConstructed(tagSeq);
		}
		int tagSeq = dec.beginExplicit(ASN1Tag.contextSpecific(2));
		this.keyBits = dec.readOctetString();
		dec.endConstructed(tagSeq);

		dec.endConstructed(seq);
	}

	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int seq = enc.beginSequence();

		// The nested structure is written from its own complete encoding, so it appears as a whole
		// SEQUENCE inside this one.
		enc.writeEncoded(this.keySpecificInfo.getEncoded());
		// Party info is written only when set, so without it the sequence goes straight from
		// KeySpecificInfo to the [2] field.
		if (partyInfo != null) {
			int tagSeq = enc.beginConstructed(ASN1Tag.contextSpecific(0));
			enc.writeOctetString(this.partyInfo);
			enc.endConstructed(tagSeq);
		}
		int tagSeq = enc.beginConstructed(ASN1Tag.contextSpecific(2));
		enc.writeOctetString(this.keyBits);
		enc.endConstructed(tagSeq);

		enc.endConstructed(seq);
	}

	/**
	 * Copies the OID and counter into this object's own KeySpecificInfo rather than keeping the
	 * argument, so later changes to the argument do not reach it.
	 */
	public void setKeySpecificInfo(KeySpecificInfo info) {
		this.modified = true;
		this.keySpecificInfo.setOid(info.getOid());
		this.keySpecificInfo.setCounter(info.getCounter());
	}

	/**
	 * Uses the same 4-byte packing as the counter: 192 gives toByteArray 00 C0, which is
	 * right-aligned to 00 00 00 C0.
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

	/**
	 * Stores a copy, so the caller may reuse its array afterwards.
	 */
	public void setPartyInfo(byte[] partyInfo) {
		if(partyInfo == null) {
			this.partyInfo = null;
		} else {
			this.partyInfo = partyInfo.clone();
		}
	}
}
