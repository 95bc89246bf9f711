package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.math.BigInteger;

/**
 * This extension conveys a monotonically increasing sequence number for
 * each CRL issued by a given CA through a specific CA X.500 directory entry
 * of CRL distribution point.
 *
 */
public class CRLNumber
        extends Extension {
    public final static String oid5 = "2.5.29.20";

    /**
     * Null until decoded; null means the extension has no value.
     */
    private BigInteger number = null;

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public CRLNumber() {
        setOid(oid5);
        setCritical(false);
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public CRLNumber(byte[] value) throws CloneNotSupportedException {
        this();
        this.value = value.clone();
        unwrapValue();
    }

    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 CRL Number:");
        if (critical)
            sb.append(" critical");
        sb.append('\n');
        appendIndent(sb, indent + 1);
        // Checking skipEncoding() first keeps a null number from being dereferenced; otherwise the
        // number is printed in hex, e.g. 10 becomes "0xa".
        if(skipEncoding())
            sb.append("<empty>\n");
        else {
            sb.append("0x");
            sb.append(number.toString(16));
            sb.append('\n');
        }
    }

    // overrides Extension
    @Override
    protected void preEncode() {
        DEREncoder encoder = new DEREncoder();
        // The value is a bare INTEGER, with no wrapping SEQUENCE.
        encoder.writeBigInteger(number);
        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    protected void postDecode() {
        DERDecoder decoder = new DERDecoder(value);
        number = decoder.readBigInteger();
    }

    // overrides Extension
    @Override
    protected boolean skipEncoding()
    { return number == null; }

    public BigInteger getNumber()
    { return number; }
}
