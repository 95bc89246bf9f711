package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;

/**
 * The DNSName form of a GeneralName (RFC 5280): an IA5String, tag [2].
 */
public class DNSName implements GeneralNameInterface {

    private String value;

    public DNSName(String value) {
        this.value = value;
    }

    DNSName(ASN1Decoder decoder) {
        decode(decoder);
    }

    public String getName() {
        return value;
    }

    public int getType() {
        return 2;
    }

    /**
     * -1 for another type, 0 for the same name, 1 when this name lies within the given one, 2
     * when the given one lies within this, 3 otherwise.
     */
    public int compare(GeneralNameInterface inputName) {
        if (inputName == null || inputName.getType() != 2)
            return -1;
        String other = ((DNSName) inputName).value;
        if (value.equalsIgnoreCase(other))
            return 0;
        if (other.length() == 0 || value.toLowerCase().endsWith("." + other.toLowerCase()))
            return 1;
        if (value.length() == 0 || other.toLowerCase().endsWith("." + value.toLowerCase()))
            return 2;
        return 3;
    }

    public String format(boolean canonical, boolean typed) {
        String s = canonical ? value.toLowerCase() : value;
        return typed ? "DNSName: " + s : s;
    }

    public void decode(ASN1Decoder decoder) {
        value = decoder.readIA5String();
    }

    public void encode(ASN1Encoder encoder) {
        encoder.writeIA5String(value);
    }

    public boolean equals(Object o) {
        return o instanceof DNSName && value.equalsIgnoreCase(((DNSName) o).value);
    }

    public int hashCode() {
        return value.toLowerCase().hashCode();
    }

    public String toString() {
        return format(false, true);
    }
}
