/*
 * Holds an extension whose value is a SEQUENCE OF AccessDescription entries kept in a Vector.
 * preEncode writes the entries in list order into value, and postDecode clears the list and
 * rebuilds it from value. appendTo prints one line per entry, or "<empty>" when the list holds
 * none, which is also when skipEncoding returns true.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Vector;

public class SubjectInfoAccess
    extends Extension
    implements MultiValueExtension
{
    public static final ASN1OID timeStampingOid =
        new ASN1OID("1.3.6.1.5.5.7.48.3");
    public static final ASN1OID caRepositoryOid =
        new ASN1OID("1.3.6.1.5.5.7.48.5");

    /**
     * Holds AccessDescription objects only; the casts in preEncode and appendTo depend on that.
     */
    private Vector descriptions;

    public SubjectInfoAccess()
    {
        setOid("1.3.6.1.5.5.7.1.11");
        setCritical(false);
        descriptions = new Vector();
    }

    @Override
    public void appendTo(StringBuffer buf, int indent)
    {
        appendIndent(buf, indent);
        buf.append("X509v3 Subject Information Access:");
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
            for (int i = 0; i < descriptions.size(); i++)
            {
                AccessDescription desc =
                    (AccessDescription)descriptions.elementAt(i);
                appendIndent(buf, indent + 1);
                // Appending the object uses its toString, and each description takes one line.
                buf.append(desc);
                buf.append('\n');
            }
        }
    }

    @Override
    protected void preEncode()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        int seq = e.beginSequence2();

        for (int j = 0; j < descriptions.size(); j++)
        {
            ((AccessDescription)descriptions.elementAt(j)).encode(e);
        }

        e.endConstructed(seq);

        value = e.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        // Clearing the list first keeps entries from an earlier decode out of the result.
        descriptions.removeAllElements();

        DERDecoder d = new DERDecoder(value);
        int seq = d.beginSequenceOf();

        // Loops until the SEQUENCE OF is exhausted, adding each decoded description in the order
        // read.
        while (! d.endConstructed(seq))
        {
            AccessDescription desc = new AccessDescription();
            desc.decode(d);
            descriptions.addElement(desc);
        }
    }

    @Override
    protected boolean skipEncoding()
    {
        return (descriptions.size() == 0);
    }
}
