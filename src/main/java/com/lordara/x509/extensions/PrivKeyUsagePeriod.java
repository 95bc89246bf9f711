/*
 * Holds an extension with two optional dates. preEncode builds a SEQUENCE containing each date
 * that is set as an implicitly tagged GeneralizedTime, [0] for notBefore and [1] for notAfter.
 * postDecode reads the same layout back into the fields. When neither date is set, skipEncoding
 * reports the extension as empty and appendTo prints "<empty>".
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Date;

public class PrivKeyUsagePeriod
    extends Extension
{
    private Date notBefore;
    private Date notAfter;

    public PrivKeyUsagePeriod()
    {
        notBefore = null;
        notAfter = null;

        // The extension identifier is fixed at construction, and the extension starts
        // non-critical.
        setOid("2.5.29.16");
        setCritical(false);
    }

    @Override
    public void appendTo(StringBuffer buf, int indent)
    {
        appendIndent(buf, indent);
        buf.append("X509v3 Private Key Usage Period:");
        if (critical)
        {
            buf.append(" critical");
        }
        buf.append('\n');

        if (skipEncoding())
        {
            appendIndent(buf, indent + 1);
            buf.append("<empty>\n");
        }
        else
        {
            if (notBefore != null)
            {
                appendIndent(buf, indent + 1);
                buf.append("Not Before : ");
                buf.append(notBefore);
                buf.append('\n');
            }

            if (notAfter != null)
            {
                appendIndent(buf, indent + 1);
                buf.append("Not After : ");
                buf.append(notAfter);
                buf.append('\n');
            }
        }
    }

    @Override
    protected void preEncode()
    {
        DEREncoder e = new DEREncoder();
        int seq = e.beginSequence();

        // Each date is written only when non-null, and the implicit tag must be set just before
        // its write so that the tag applies to that element alone.
        if (notBefore != null)
        {
            e.setImplicitTag(ASN1Tag.contextSpecific(0));
            e.writeGeneralizedTime(notBefore);
        }

        if (notAfter != null)
        {
            e.setImplicitTag(ASN1Tag.contextSpecific(1));
            e.writeGeneralizedTime(notAfter);
        }

        e.endConstructed(seq);

        value = e.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        DERDecoder d = new DERDecoder(value);
        int seq = d.beginSequence();

        // checkOptionalTag returns true when the [0] element is absent, which leaves the field
        // null; otherwise the tag is set and the time is read.
        if (d.checkOptionalTag(ASN1Tag.contextSpecific(0)))
        {
            notBefore = null;
        }
        else
        {
            d.setImplicitTag(ASN1Tag.contextSpecific(0));
            notBefore = d.readGeneralizedTime();
        }

        if (d.checkOptionalTag(ASN1Tag.contextSpecific(1)))
        {
            notAfter = null;
        }
        else
        {
            d.setImplicitTag(ASN1Tag.contextSpecific(1));
            notAfter = d.readGeneralizedTime();
        }

        d.endConstructed(seq);
    }

    @Override
    protected boolean skipEncoding()
    {
        // Either date alone is enough for the extension to be encoded.
        return (notBefore == null && notAfter == null);
    }
}
