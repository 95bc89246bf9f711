package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralName;

import java.util.Vector;

/**
 * This extension indicates how to access information and services for the
 * issuer of the certificate in which the extension appears.
 *
 */
public class AuthorityInfoAccess
        extends Extension
        implements MultiValueExtension {
    public final static ASN1OID ocspMethod = new ASN1OID("1.3.6.1.5.5.7.48.1");

    //OID for id-ad-caIssuer
    public final static ASN1OID caIssuersMethod = new ASN1OID("1.3.6.1.5.5.7.48.2");

    public final static ASN1OID caRepositoryMethod = new ASN1OID("1.3.6.1.5.5.7.48.5");

    private Vector descriptions;

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public AuthorityInfoAccess() {
        // The no-arg constructor also serves the byte[] constructor, so the OID and an empty list
        // exist before decoding starts.
        setOid("1.3.6.1.5.5.7.1.1");
        setCritical(false);
        descriptions = new Vector();
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public AuthorityInfoAccess(byte[] value) throws CloneNotSupportedException {
        this();
        // Cloned so later changes to the caller's array do not reach this extension.
        this.value = value.clone();
        unwrapValue();
    }

    /**
     * Returns the GeneralName instances in the extension corresponding
     * to the given access method.
     */
    public GeneralName[] getNamesByMethod(ASN1OID method) {
        // Returns an empty array, not null, when no description uses the method. The elements are
        // the live GeneralName objects.
        Vector v = new Vector(descriptions.size());

        for (int i = 0; i < descriptions.size(); ++i) {
            AccessDescription ad = (AccessDescription) descriptions.get(i);

            if (method.equals(ad.getAccessMethod())) {
                v.addElement(ad.getAccessLocation());
            }
        }

        GeneralName[] gns = new GeneralName[v.size()];

        for (int i = 0; i < v.size(); ++i) {
            gns[i] = (GeneralName) v.get(i);
        }

        return gns;
    }

    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 Authority Information Access:");

        // The header and criticality marker are printed even when the list is empty.
        if (critical) {
            sb.append(" critical");
        }

        sb.append('\n');

        if (skipEncoding()) {
            appendIndent(sb, indent + 1);
            sb.append("<empty>\n");
        } else {
            for (int i = 0; i < descriptions.size(); ++i) {
                AccessDescription accessDescription = (AccessDescription) descriptions.elementAt(i);
                appendIndent(sb, indent + 1);
                sb.append(accessDescription);
                sb.append('\n');
            }
        }
    }

    // overrides Extension
    @Override
    public void preEncode() throws ASN1Exception {
        DEREncoder encoder = new DEREncoder();
        // SEQUENCE OF AccessDescription, written in list order.
        int tag = encoder.beginSequence2();

        for (int i = 0; i < descriptions.size(); i++) {
            ((AccessDescription) descriptions.elementAt(i)).encode(encoder);
        }

        encoder.endConstructed(tag);
        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    public void postDecode() {
        // Cleared first, so decoding again replaces the list instead of appending to it.
        descriptions.removeAllElements();

        byte[] buf = value;
        DERDecoder decoder = new DERDecoder(buf);
        int length = decoder.beginSequenceOf();

        // Reads descriptions until the outer sequence length is used up; an empty sequence leaves
        // the list empty.
        while (!decoder.endConstructed(length)) {
            AccessDescription description = new AccessDescription();
            description.decode(decoder);

            descriptions.addElement(description);
        }
    }

    // overrides Extension
    @Override
    public boolean skipEncoding() {
        // An empty list is treated as having no value.
        return descriptions.size() == 0;
    }
}
