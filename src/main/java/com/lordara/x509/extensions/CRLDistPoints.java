package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.cryptox.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This extension lists one or more distribution points from where users can
 * obtain CRL information.
 *
 */
public class CRLDistPoints
        extends Extension
        implements MultiValueExtension {
    public final static String oid4 = "2.5.29.31";

    private Vector distributionPoints;

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public CRLDistPoints() {
        setOid(oid4);
        setCritical(false);
        distributionPoints = new Vector(4);
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public CRLDistPoints(byte[] value) throws CloneNotSupportedException {
        this();
        this.value = value.clone();
        unwrapValue();
    }

    /**
     * Add a distribution point.
     */
    public void addDistributionPoint(DistPoint dp) {
        // Points are appended in call order and encoded in that order; duplicates are kept.
        modified = true;
        distributionPoints.addElement(dp);
    }

    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 CRL Distribution Points:");
        if (critical)
            sb.append(" critical");
        sb.append('\n');
        // An empty list is printed as <empty> under the header.
        if(distributionPoints.size() == 0) {
            appendIndent(sb, indent + 1);
            sb.append("<empty>\n");
        } else {
            for(int i = 0; i < distributionPoints.size(); ++i) {
                DistPoint dp = (DistPoint) distributionPoints.elementAt(i);
                StringUtil.appendIndent(sb, indent + 1);
                sb.append("DistributionPoint:\n");
                dp.appendTo(sb, indent + 2);
            }
        }
    }

    // overrides Extension
    @Override
    protected void preEncode() throws ASN1Exception {
        /*
         * crlDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistPoint
         */
        DEREncoder encoder = new DEREncoder();
        // The syntax requires at least one point; an empty list is reported through skipEncoding()
        // instead of writing an empty SEQUENCE.
        int seq = encoder.beginSequence2();
        for (int i=0; i<distributionPoints.size(); i++)
            ((DistPoint)distributionPoints.elementAt(i)).encode(encoder);
        encoder.endConstructed(seq);
        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    protected void postDecode() {
        // Cleared first, so repeated decoding does not pile up points.
        distributionPoints.removeAllElements();
        /*
         * crlDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistPoint
         */
        DERDecoder decoder = new DERDecoder(value);
        int seq = decoder.beginSequenceOf();
        // Reads DistPoint entries until the outer sequence length is used up.
        while(!decoder.endConstructed(seq)) {
            DistPoint dp = new DistPoint();
            dp.decode(decoder);
            distributionPoints.addElement(dp);
        }
    }

    @Override
    protected boolean skipEncoding()
    { return distributionPoints.size() == 0; }

    /**
     * Enumerates the live Vector, so points added later can show up during iteration.
     */
    public Enumeration getDistributionPoints()
    { return distributionPoints.elements(); }
}
