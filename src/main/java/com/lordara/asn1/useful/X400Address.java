package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;

/**
 * The x400Address form of a GeneralName, tag [3]. It is kept as its encoded bytes.
 */
public class X400Address implements GeneralNameInterface {

    private byte[] encoded;

    X400Address(ASN1Decoder decoder) {
        decode(decoder);
    }

    public int getType() {
        return 3;
    }

    /** -1 for another type, 0 for the same encoding, 3 otherwise. */
    public int compare(GeneralNameInterface inputName) {
        if (inputName == null || inputName.getType() != 3)
            return -1;
        return java.util.Arrays.equals(encoded, ((X400Address) inputName).encoded) ? 0 : 3;
    }

    public String format(boolean canonical, boolean typed) {
        String s = com.lordara.cryptox.util.Hex.toHexString(encoded);
        return typed ? "X400Address: " + s : s;
    }

    public void decode(ASN1Decoder decoder) {
        encoded = decoder.readContent();
    }

    public void encode(ASN1Encoder encoder) {
        encoder.writeEncoded(encoded);
    }
}
