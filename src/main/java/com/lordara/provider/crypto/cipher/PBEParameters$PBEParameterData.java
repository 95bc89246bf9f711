/*
 * Holds a salt and an iteration count encoded as an ASN.1 SEQUENCE of an OCTET STRING followed by
 * an INTEGER, for use by PBEParameters. One constructor decodes BER bytes and keeps a copy of them
 * as the stored encoding, marking the object unmodified. The other takes the values directly and
 * marks the object modified.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.useful.ASN1Object;

class PBEParameters$PBEParameterData extends ASN1Object {

    private final PBEParameters owner;

    protected byte[] salt = null;
    protected int iterationCount = 0;

    public PBEParameters$PBEParameterData(final PBEParameters owner, final byte[] data)
            throws ASN1Exception {
        this.owner = owner;

        ASN1Decoder decoder = new BERDecoder(data);
        decode(decoder);

        // The input is cloned so that later changes to the caller's array do not alter the stored
        // encoding.
        encoded = data.clone();
        modified = false;
    }

    public PBEParameters$PBEParameterData(final PBEParameters owner, final byte[] salt,
            final int iterationCount) {
        this.owner = owner;

        this.salt = salt.clone();
        this.iterationCount = iterationCount;
        modified = true;
    }

    @Override
    public void decode(final ASN1Decoder decoder) {
        // Fields are read in the same order that encode writes them: salt first, then count.
        int seq = decoder.beginSequence();
        salt = decoder.readOctetString();
        iterationCount = decoder.readInt();
        decoder.endConstructed(seq);
    }

    @Override
    public void encode(final ASN1Encoder encoder) {
        int seq = encoder.beginSequence();
        encoder.writeOctetString(salt);
        encoder.writeInt(iterationCount);
        encoder.endConstructed(seq);
    }

    public byte[] getSalt() {
        // Returns a copy so that callers cannot change the stored salt.
        return salt.clone();
    }

    public int getIterationCount() {
        return iterationCount;
    }
}
