package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * This extension indicates if the certificate subject may act as a CA.
 *
 */
public class BasicConstraints
        extends Extension
        implements SettableExtension {
    public final static String oid3 = "2.5.29.19";
    private boolean ca = false;
    /**
     * Negative means no path length constraint; it is then left out of the encoding.
     */
    private int pathLength = -1; // infinite

    private boolean allowDefault = true;

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public BasicConstraints() {
        // Defaults to a critical, non-CA extension without a path length.
        this(true, false, -1);
    }

    public BasicConstraints(boolean critical, boolean ca, int pathLength) {
        setOid(oid3);
        setCritical(critical);
        setCa(ca);
        setPathLength(pathLength);
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public BasicConstraints(byte[] value) throws CloneNotSupportedException {
        this();
        this.value = value.clone();
        unwrapValue();
    }

    /**
     * Marks the extension as modified so the new value is encoded again.
     */
    public void setPathLength(int pathLength) {
        modified = true;
        this.pathLength = pathLength;
    }

    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 Basic Constraints:");

        if (critical) {
            sb.append(" critical");
        }

        sb.append('\n');
        appendIndent(sb, indent + 1);
        sb.append("CA : ");

        if (ca) {
            sb.append("TRUE\n");
        } else {
            sb.append("FALSE\n");
        }

        if (ca) {
            appendIndent(sb, indent + 1);
            sb.append("PATHLEN : ");

            // Any negative path length prints as INFINITE; a non-CA prints no path length at all.
            if (pathLength < 0) {
                sb.append("INFINITE");
            } else {
                sb.append(pathLength);
            }

            sb.append('\n');
        }
    }

    public void setCa(boolean ca) {
        modified = true;
        this.ca = ca;
    }

    // overrides Extension
    @Override
    protected void preEncode() {
        /*
         * BasicConstraints ::= SEQUENCE {
         *   cA BOOLEAN DEFAULT FALSE,
         *   pathLenConstraint INTEGER (0..MAX) OPTIONAL }
         */
        DEREncoder encoder = new DEREncoder();
        int seq = encoder.beginSequence();

        // cA has DEFAULT FALSE, so DER allows it only when true. For example, ca=true with
        // pathLength 0 encodes both fields, and ca=false with -1 encodes an empty SEQUENCE.
        if (ca) { // FALSE is default
            encoder.writeBoolean(ca);
        }

        if (pathLength >= 0) {
            encoder.writeInt(pathLength);
        }

        encoder.endConstructed(seq);
        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    protected void postDecode() {
        /*
         * BasicConstraints ::= SEQUENCE {
         *   cA BOOLEAN DEFAULT FALSE,
         *   pathLenConstraint INTEGER (0..MAX) OPTIONAL }
         */
        DERDecoder decoder = new DERDecoder(value);
        int seq = decoder.beginSequence();

        // An absent BOOLEAN means the DEFAULT, false.
        if (decoder.checkTagImplicit(1)) { // BOOLEAN
            ca = false; // DEFAULT
        } else {
            ca = decoder.readBoolean();
        }

        if (decoder.checkOptionalTag(2)) { // INTEGER
            // An absent INTEGER is stored as -1, the same value as "no constraint" in preEncode.
            pathLength = -1; // there is no default so choose infinity
        } else {
            pathLength = decoder.readInt();
        }

        decoder.endConstructed(seq);
    }

    @Override
    protected boolean skipEncoding() {
        return (!allowDefault && !ca && (pathLength < 0));
    }

    public boolean isCa() {
        return ca;
    }

    public int getPathLength() {
        // A CA without a constraint reports Integer.MAX_VALUE. A non-CA reports the stored value,
        // which may be -1.
        return (ca && (pathLength < 0)) ? Integer.MAX_VALUE /* infinite */ : pathLength;
    }
}
