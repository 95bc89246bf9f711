package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;

import java.util.Enumeration;

/**
 * This (CRL) extension identifies the certificate issuer associated with an
 * entry in an indirect CRL, that is, a CRL that has the indirect CRL indicator
 * set in its issuing distribution point.
 *
 */
public class CertificateIssuer
        extends Extension {
    public final static String oid7 = "2.5.29.29";

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public CertificateIssuer() {
        setOid(oid7);
        setCritical(false);
        // Created here and not at the field declaration, so the byte[] constructor finds it before
        // decoding.
        issuerNames = new GeneralNames();
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public CertificateIssuer(byte[] value) throws CloneNotSupportedException {
        this();
        this.value = value.clone();
        unwrapValue();
    }

    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 Certificate Issuer:");
        if (critical)
            sb.append(" critical");
        sb.append('\n');
        // An empty name list prints <empty>; otherwise each name is printed one level deeper.
        if(skipEncoding()) {
            appendIndent(sb, indent + 1);
            sb.append("<empty>\n");
        } else {
            issuerNames.appendNamesFormatted(sb, indent + 1, true);
        }
    }

    // overrides Extension
    @Override
    protected void preEncode() throws ASN1Exception {
        DEREncoder encoder = new DEREncoder();
        // The extension value is the GeneralNames SEQUENCE itself, with no extra wrapping.
        issuerNames.encode(encoder);
        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    protected void postDecode() {
        DERDecoder decoder = new DERDecoder(value);
        // Decodes into the existing GeneralNames object.
        issuerNames.decode(decoder);
    }

    @Override
    protected boolean skipEncoding()
    { return issuerNames.size() == 0; }

    /**
     * Enumerates the live name collection, not a copy.
     */
    public Enumeration getNames()
    { return issuerNames.elements(); }

    private GeneralNames issuerNames;
}
