package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;

/**
 * The URIName form of a GeneralName (RFC 5280): an IA5String, tag [6].
 */
public class URIName implements GeneralNameInterface {

    private String value;

    public URIName(String value) {
        this.value = value;
    }

    URIName(ASN1Decoder decoder) {
        decode(decoder);
    }

    public String getName() {
        return value;
    }

    public int getType() {
        return 6;
    }

    /**
     * -1 for another type, 0 for the same name, 1 when this name lies within the given one, 2
     * when the given one lies within this, 3 otherwise.
     */
    public int compare(GeneralNameInterface inputName) {
        if (inputName == null || inputName.getType() != 6)
            return -1;
        String other = ((URIName) inputName).value;
        if (value.equalsIgnoreCase(other))
            return 0;
        if (other.length() == 0)
            return 1;
        if (value.length() == 0)
            return 2;
        return 3;
    }

    public String format(boolean canonical, boolean typed) {
        String s = canonical ? value.toLowerCase() : value;
        return typed ? "URIName: " + s : s;
    }

    public void decode(ASN1Decoder decoder) {
        value = decoder.readIA5String();
    }

    public void encode(ASN1Encoder encoder) {
        encoder.writeIA5String(value);
    }

    public boolean equals(Object o) {
        return o instanceof URIName && value.equalsIgnoreCase(((URIName) o).value);
    }

    public int hashCode() {
        return value.toLowerCase().hashCode();
    }

    public String toString() {
        return format(false, true);
    }
}
