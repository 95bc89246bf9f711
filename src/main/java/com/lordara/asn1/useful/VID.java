package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;

/**
 * Virtual ID of the Korean identity check (KISA):
 * <pre>
 * VID ::= SEQUENCE { hashAlg AlgorithmIdentifier, virtualID OCTET STRING }
 * </pre>
 */
public class VID implements ASN1Type
{
    private AlgorithmID hashAlg = new AlgorithmID();
    private byte[] virtualID;

    public AlgorithmID getHashAlgorithm() {
        return hashAlg;
    }

    public byte[] getVirtualID() {
        return virtualID;
    }

    public void decode(ASN1Decoder decoder) {
        int seqPos = decoder.beginSequence();
        hashAlg.decode(decoder);
        virtualID = decoder.readOctetString();
        decoder.endConstructed(seqPos);
    }

    public void encode(ASN1Encoder encoder) {
        int seqPos = encoder.beginSequence();
        hashAlg.encode(encoder);
        encoder.writeOctetString(virtualID);
        encoder.endConstructed(seqPos);
    }
}
