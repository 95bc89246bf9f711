/*
 * Models one policy qualifier: a CPS pointer holding a URI, or a user notice holding an optional
 * organization with notice numbers and optional explicit text. decode reads the OID first and uses
 * it to pick which shape to parse; it records the result in qualifierType. encode and appendTo
 * branch on that same field, so the OID chosen on decode also decides the output. An unrecognised
 * OID leaves qualifierType at -1, and encode then writes nothing.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1StringFactory;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.util.StringUtil;

import java.util.Vector;

public class PolicyQualifier
    implements ASN1Type
{
    /**
     * Indexed by qualifierType: element 0 pairs with the IA5String URI form and element 1 with the
     * notice form, so encode can write qualifierIds[qualifierType] directly.
     */
    private static final ASN1OID[] qualifierIds
        = {new ASN1OID("1.3.6.1.5.5.7.2.1"),
           new ASN1OID("1.3.6.1.5.5.7.2.2")};

    /**
     * -1 means no recognised qualifier, 0 the URI form and 1 the notice form; only 0 and 1 are
     * valid array indices for qualifierIds.
     */
    private int qualifierType;
    private String cpsUri;
    private String explicitText;
    private String organization;
    private Vector noticeNumbers;

    /**
     * A one-element array handed to readStringTagged on decode; encode writes the explicit text
     * with whatever tag it holds and only picks one itself while the value is still negative.
     */
    private int[] explicitTextTag;

    public PolicyQualifier()
    {
        cpsUri = null;
        explicitText = null;
        organization = null;
        noticeNumbers = new Vector();
        qualifierType = -1;
        explicitTextTag = new int[]{-1};
    }

    @Override
    public void decode(ASN1Decoder d)
    {
        // Clears the previous contents so that a reused instance keeps no values from an earlier
        // decode.
        cpsUri = null;
        explicitText = null;
        organization = null;
        noticeNumbers.removeAllElements();

        int save = d.beginSequence();
        ASN1OID id = d.readOID();
        if (id.equals(qualifierIds[0]))
        {
            qualifierType = 0;
            cpsUri = d.readIA5String();
        }
        else if (id.equals(qualifierIds[1]))
        {
            qualifierType = 1;
            int save2 = d.beginSequence();
            // 16 is the universal SEQUENCE tag of the optional notice reference
            if (! d.checkOptionalTag(16))
            {
                // checkOptionalTag(16) returns false when the SEQUENCE is present, as in
                // PrivKeyUsagePeriod where true means absent, so this block reads the organization
                // and then every integer in the notice-number list.
                int pos = d.beginSequence();
                organization = ASN1Any.readString(d);
                int end = d.beginSequenceOf();
                while (! d.endConstructed(end))
                {
                    int number = d.readInt();
                    noticeNumbers.addElement(new Integer(number));
                }
                d.endConstructed(pos);
            }

            // endConstructed(save2) returns false while the outer notice SEQUENCE still holds
            // content, and the explicit text is that remaining element; the second call then
            // closes the SEQUENCE.
            if (! d.endConstructed(save2))
            {
                explicitText = ASN1Any.readStringTagged(d, explicitTextTag);
                d.endConstructed(save2);
            }
        }
        else
        {
            qualifierType = -1;
            // The qualifier value is skipped unread so that the enclosing SEQUENCE can still be
            // closed.
            d.skipValue();
        }
        d.endConstructed(save);
    }

    @Override
    public void encode(ASN1Encoder e)
        throws ASN1Exception
    {
        if (qualifierType < 0)
        {
            // Nothing is emitted for an unrecognised or never-decoded qualifier.
            return;
        }
        int save = e.beginSequence();

        e.writeOID(qualifierIds[qualifierType]);
        if (qualifierType == 0)
        {
            e.writeIA5String(cpsUri);
        }
        else
        {
            int save2 = e.beginSequence();
            // The reference needs both parts; an organization whose notice-number list is empty is
            // not written.
            if (organization != null && noticeNumbers.size() > 0)
            {
                int pos = e.beginSequence();
                ASN1Any.writeString(e, organization, -1);
                int seqPos = e.beginSequence2();
                for (int i = 0; i < noticeNumbers.size(); i++)
                {
                    e.writeInt(
                        ((Integer)noticeNumbers.elementAt(i)).intValue());
                }
                e.endConstructed(seqPos);
                e.endConstructed(pos);
            }
            if (explicitText != null)
            {
                // The chosen tag is stored back into explicitTextTag, so later encodes reuse it.
                // For example, text that getStringTag classes as 19 is written as 26.
                if (explicitTextTag[0] < 0)
                {
                    int type = ASN1StringFactory.getStringTag(explicitText);
                    // PrintableString (19) and NumericString (18) are written as VisibleString (26)
                    if (type == 19
                        || type == 18)
                    {
                        explicitTextTag[0] = 26;
                    }
                }
                ASN1Any.writeString(e, explicitText, explicitTextTag[0]);
            }
            e.endConstructed(save2);
        }
        e.endConstructed(save);
    }

    public void appendTo(StringBuffer buf, int indent)
    {
        // A qualifierType of -1 also falls into the else branch and prints a "User Notice" header.
        if (qualifierType == 0)
        {
            StringUtil.appendIndent(buf, indent);
            buf.append("CPS : ");
            buf.append(cpsUri);
            buf.append('\n');
        }
        else
        {
            StringUtil.appendIndent(buf, indent);
            buf.append("User Notice :\n");
            if (organization != null)
            {
                StringUtil.appendIndent(buf, indent + 1);
                buf.append("Organization : ");
                buf.append(organization);
                buf.append('\n');

                // Numbers print only under an organization, joined by ", ". For example, 1 and 3
                // give "Notice Numbers : 1, 3".
                if (noticeNumbers.size() > 0)
                {
                    StringUtil.appendIndent(buf, indent + 1);
                    buf.append("Notice Numbers : ");
                    for (int i = 0; i < noticeNumbers.size(); i++)
                    {
                        Integer num = (Integer)noticeNumbers.elementAt(i);
                        buf.append(num.toString());
                        if (i < noticeNumbers.size() - 1)
                        {
                            buf.append(", ");
                        }
                    }
                    buf.append('\n');
                }
            }

            if (explicitText != null)
            {
                StringUtil.appendIndent(buf, indent + 1);
                buf.append("Explicit Text : ");
                buf.append(explicitText);
                buf.append('\n');
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(80);
        appendTo(buf, 0);
        return (new String(buf));
    }
}
