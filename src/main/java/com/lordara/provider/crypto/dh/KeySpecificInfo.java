/*
 * ASN.1 SEQUENCE of an OID and a counter held as a 4-byte octet string, built for each block of
 * the ESDH key derivation; the setters mark the object modified.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

public class KeySpecificInfo extends ASN1Object {
	private ASN1OID oid;
	private byte[] counter;

	public KeySpecificInfo() {
		this.oid = new ASN1OID();
		this.counter = null;
	}

	public String getOid() {
		return this.oid.getValue();
	}

	@Override
	public void decode(ASN1Decoder dec) {
		int seq = dec.beginSequence();
		this.oid = dec.readOID();
		this.counter = dec.readOctetString();
		dec.endConstructed(seq);
	}

	@Override
	public void encode(ASN1Encoder enc) {
		int seq = enc.beginSequence();
		enc.writeOID(this.oid);
		enc.writeOctetString(this.counter);
		enc.endConstructed(seq);
	}

	public void setOid(String name) {
		this.modified = true;
		this.oid.setOid(name);
	}

	/**
	 * Packs the counter into 4 big-endian bytes: 1 becomes 00 00 00 01, and a toByteArray result
	 * longer than 4 bytes keeps only its low 4 bytes.
	 */
	public void setCounter(BigInteger counter) {
		int length = 4;
		byte[] counterBuff = new byte[length];
		byte[] src = counter.toByteArray();

		if(src.length > counterBuff.length) {
			System.arraycopy(src, src.length - counterBuff.length, counterBuff, 0, counterBuff.length);
		} else {
			System.arraycopy(src, 0, counterBuff, counterBuff.length - src.length, src.length);
		}
		this.counter = counterBuff;
		this.modified = true;
	}

	/**
	 * Reads the 4 bytes back as an unsigned value, so any sign byte dropped in setCounter does not
	 * matter.
	 */
	public BigInteger getCounter() {
		return new BigInteger(1, this.counter);
	}
}
