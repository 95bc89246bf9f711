package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;

/**
 * The RFC822Name form of a GeneralName (RFC 5280): an IA5String, tag [1].
 */
public class RFC822Name implements GeneralNameInterface {

    private String value;

    public RFC822Name(String value) {
        this.value = value;
    }

    RFC822Name(ASN1Decoder decoder) {
        decode(decoder);
    }

    public String getName() {
        return value;
    }

    public int getType() {
        return 1;
    }

    /**
     * -1 for another type, 0 for the same name, 1 when this name lies within the given one, 2
     * when the given one lies within this, 3 otherwise.
     */
    public int compare(GeneralNameInterface inputName) {
        if (inputName == null || inputName.getType() != 1)
            return -1;
        String other = ((RFC822Name) inputName).value;
        if (value.equalsIgnoreCase(other))
            return 0;
        if (within(value, other))
            return 1;
        if (within(other, value))
            return 2;
        return 3;
    }

    /**
     * True when the address or domain a falls under the constraint b: an empty b, a mailbox's
     * host equal to b, or a host under a b that starts with '.'.
     */
    private static boolean within(String a, String b) {
        a = a.toLowerCase();
        b = b.toLowerCase();
        if (b.length() == 0)
            return true;
        if (b.indexOf('@') >= 0)
            return false;
        String host = a.substring(a.indexOf('@') + 1);
        return b.startsWith(".") ? host.endsWith(b) : host.equals(b) && a.indexOf('@') >= 0;
    }

    public String format(boolean canonical, boolean typed) {
        String s = canonical ? value.toLowerCase() : value;
        return typed ? "RFC822Name: " + s : s;
    }

    public void decode(ASN1Decoder decoder) {
        value = decoder.readIA5String();
    }

    public void encode(ASN1Encoder encoder) {
        encoder.writeIA5String(value);
    }

    public boolean equals(Object o) {
        return o instanceof RFC822Name && value.equalsIgnoreCase(((RFC822Name) o).value);
    }

    public int hashCode() {
        return value.toLowerCase().hashCode();
    }

    public String toString() {
        return format(false, true);
    }
}
