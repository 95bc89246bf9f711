/*
 * Reads and writes a SEQUENCE holding a VID followed by a BIT STRING of encrypted content; decode
 * and encode handle the two elements in the same order.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;

public class EncryptContent implements ASN1Type
{
    private static int defaultBits = 20;
    private VID         vid;
    private ASN1BitString    encryptedContent;
   
    /**
     * Only vid is created here; encryptedContent stays null until decode assigns it.
     */
    public EncryptContent() {
        vid = new VID();
    }

    public void decode(ASN1Decoder decoder) {
        int seqPos = decoder.beginSequence();

        vid.decode(decoder);
        encryptedContent = decoder.readBitString();

        decoder.endConstructed(seqPos);
    }

    public void encode(ASN1Encoder encoder) {
        int seqPos = encoder.beginSequence();

        vid.encode(encoder);
        encoder.writeBitString(encryptedContent);

        encoder.endConstructed(seqPos);
    }
}
