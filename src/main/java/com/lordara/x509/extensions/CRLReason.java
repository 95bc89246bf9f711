package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * This extension identifies the reason for the certificate revocation in the
 * associated CRL.
 *
 */
public class CRLReason
        extends Extension {
    public final static String oid6 = "2.5.29.21";

    /**
     * Reason codes follow the CRLReason ENUMERATED values; 0 is "unspecified" and also counts as
     * no value.
     */
    private int reason = 0;

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public CRLReason() {
        setOid(oid6);
        setCritical(false);
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public CRLReason(byte[] value) throws CloneNotSupportedException {
        this();
        this.value = value.clone();
        unwrapValue();
    }

    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 CRL Reason:");
        if (critical)
            sb.append(" critical");
        sb.append('\n');
        appendIndent(sb, indent + 1);
        // Codes not listed here, such as 7 or anything above 10, leave only the indent on the
        // line.
        switch(reason) {
            case 0:
                sb.append("Unspecified\n");
                break;
            case 1:
                sb.append("Key Compromise\n");
                break;
            case 2:
                sb.append("CA Compromise\n");
                break;
            case 3:
                sb.append("Affiliation Changed\n");
                break;
            case 4:
                sb.append("Superseded\n");
                break;
            case 5:
                sb.append("Cessation Of Operation\n");
                break;
            case 6:
                sb.append("Certificate Hold\n");
                break;
            case 8:
                sb.append("Remove From CRL\n");
                break;
            case 9:
                sb.append("Privilege Withdrawn\n");
                break;
            case 10:
                sb.append("AA Compromise\n");
                break;
        }
    }

    // overrides Extension
    @Override
    protected void preEncode() {
        DEREncoder encoder = new DEREncoder();
        // Written as ENUMERATED, not INTEGER, and read back in postDecode() the same way.
        encoder.writeEnumerated(reason);
        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    protected void postDecode() {
        DERDecoder decoder = new DERDecoder(value);
        // The decoded code is stored as is, with no range check.
        reason = decoder.readEnumerated();
    }

    // overrides Extension; 0 is the "unspecified" reason
    @Override
    protected boolean skipEncoding()
    { return reason == 0 ; }

    public int getReason()
    { return reason; }
}
