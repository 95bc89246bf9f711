package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.cryptox.util.Hex;

/**
 * AnotherName subtype for GeneralName.
 */
public class AnotherName implements GeneralNameInterface {
    protected ASN1OID typeId;
    protected ASN1Any value;

    /**
     * Creates a default AnotherName.
     */
    public AnotherName() {
        typeId = new ASN1OID();
        value = new ASN1Any();
    }

    /**
     * Creates AnotherName from a ASN1Decoder.
     *
     * @param dec the ASN1Decoder data source.
     */
    AnotherName(ASN1Decoder dec) {
        decode(dec);
    }

    /**
     * Returns the type of this name.
     *
     * @return the name type code (0).
     */
    public int getType() {
        // compare uses type code 0 to recognise another AnotherName.
        return 0;
    }

    /**
     * Compares this name with another for equality.  The comparison
     * works only in the case where this name and the target name
     * are both of the other-name type.
     *
     * @param o the name to be compared with.
     * @return -1 if the name types differ, 0 if the names are equal.
     */
    public int compare(GeneralNameInterface o) {
        int ret = -1; // default;
        // Null or any other name type gives -1. The cast assumes that any name reporting type 0 is
        // an AnotherName.
        if ((o != null) && (o.getType() == 0)) {
            AnotherName otherName = (AnotherName)o;
            // Equal names give 0. An unequal name of the same type throws
            // UnsupportedOperationException instead of returning a value.
            if (equals(otherName))
                ret = 0;
            else
                throw new UnsupportedOperationException("Narrowing, widening and matching " +
                                                        "are not supported for OtherName");
        }
        return ret;
    }

    /**
     * Formatting function used by toString(). Returns
     * the string representation of this name.
     *
     * @param shortName unused.
     * @param labelled if true, prefix the string with <code>OtherName: </code>.
     * @return a string representation of this name.
     */
    public String format(boolean shortName, boolean labelled) {
        StringBuffer result = new StringBuffer(40);
        result.append(typeId.getValue()).append('=');

        String s = null;
        try {
            // If the value cannot be read as a string, the exception is ignored and s stays null.
            // A null s falls back to a hex dump of the value's bytes.
            s = value.getStringValue();
        }
        catch(Exception e) {}

        result.append(s != null ? s : Hex.toHexLines(value.getBytes(), 48, ' '));

        s = new String(result);
        if(labelled)
            s = new StringBuffer().append("OtherName: ").append(s).toString();

        return s;
    }

    /**
     * Decodes an <code>AnotherName</code> type from an ASN.1 byte source.
     *
     * @param dec the decoder byte source.
     */
    public void decode(ASN1Decoder dec) {
        int sp = dec.beginSequence();
        typeId = dec.readOID();
        // The value sits inside an explicit [0] wrapper. asp must be closed before the outer
        // sequence sp.
        int asp = dec.beginExplicit(ASN1Tag.contextConstructed(0));
        value = dec.readAny();
        dec.endConstructed(asp);
        dec.endConstructed(sp);
    }

    /**
     * Encodes an <code>AnotherName</code> type into an ASN.1 byte sink.
     *
     * @param enc the encoder byte sink.
     */
    public void encode(ASN1Encoder enc) {
        int sp = enc.beginSequence();
        enc.writeOID(typeId);
        // This mirrors decode: an explicit [0] wrapper around the value, closed before the
        // sequence.
        int csp = enc.beginConstructed(ASN1Tag.contextConstructed(0));
        enc.writeAny(value);
        enc.endConstructed(csp);
        enc.endConstructed(sp);
    }

    /**
     * Determines if this <code>AnotherName</code> and the target share the same
     * type Oid and value.
     *
     * @param o the object for comparison.
     * @return true if both typeId and value are equal.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if(this == o) result = true;
        else if(o instanceof AnotherName) {
            AnotherName other = (AnotherName) o;
            // Both typeId and value must match. This relies on both fields being non-null, as the
            // constructor and decode leave them.
            result = typeId.equals(other.typeId);

            if(result)
                result = value.equals(other.value);
        }
        return result;
    }

    public String toString() {
        return format(false, false);
    }
}
