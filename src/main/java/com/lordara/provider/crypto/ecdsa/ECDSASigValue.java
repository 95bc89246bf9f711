/*
 * Holds an ECDSA signature as the integer pair r, s and converts it to and from a DER SEQUENCE of
 * two INTEGERs, r first. One constructor takes the values and marks the object modified; the other
 * decodes bytes, keeps a copy of them in encoded and clears modified.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

public class ECDSASigValue extends ASN1Object {

    private BigInteger r = null;
    private BigInteger s = null;

    public ECDSASigValue() {
    }

    /**
     * constructs ECDSA_Signature
     */
    public ECDSASigValue(BigInteger r, BigInteger s) {
        setR(r);
        setS(s);
        modified = true;
    }

    /**
     * constructs ECDSA_Signature from encoded byte[]
     */
    public ECDSASigValue(byte[] value) throws CloneNotSupportedException {
        // Decoding runs before the copy, so input that fails to decode throws before encoded is
        // set.
        ASN1Decoder decoder = new DERDecoder(value);
        decode(decoder);
        encoded = value.clone();
        modified = false;
    }

    public BigInteger getR() {
        return r;
    }

    @Override
    public void decode(ASN1Decoder decoder) {
        // Reads r then s, the order encode writes them in; the handle from beginSequence is passed
        // back to close the sequence.
        int r_seq = decoder.beginSequence();

        r = decoder.readBigInteger();
        s = decoder.readBigInteger();

        decoder.endConstructed(r_seq);
    }

    @Override
    public void encode(ASN1Encoder encoder) {
        int r_seq = encoder.beginSequence();

        encoder.writeBigInteger(r);
        encoder.writeBigInteger(s);

        encoder.endConstructed(r_seq);
    }

    public void setR(BigInteger r) {
        this.r = r;
    }

    public BigInteger getS() {
        return s;
    }

    public void setS(BigInteger s) {
        this.s = s;
    }
}
