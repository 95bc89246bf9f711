/*
 * Holds an extension whose value is a SEQUENCE OF Attribute entries kept in a Vector. preEncode
 * writes the entries in list order, and postDecode rebuilds the list from value in the same order.
 * An empty list makes skipEncoding true and makes appendTo print "<empty>" rather than any
 * attributes.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Extension;

import java.util.Vector;

public class SubjectDirectoryAttributes
    extends Extension
{
    private Vector attributes;

    public SubjectDirectoryAttributes()
    {
        setOid("2.5.29.9");
        setCritical(false);

        attributes = new Vector();
    }

    @Override
    public void appendTo(StringBuffer buf, int indent)
    {
        appendIndent(buf, indent);
        buf.append("X509v3 Subject Directory Attributes:");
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
            for (int i = 0; i < attributes.size(); i++)
            {
                Attribute ai = (Attribute)attributes.elementAt(i);
                appendIndent(buf, indent + 1);
                buf.append("Attribute:\n");
                ai.appendTo(buf, indent + 2);
            }
        }
    }

    @Override
    protected void preEncode()
    {
        DEREncoder e = new DEREncoder();
        // Every attribute encodes itself inside the one outer SEQUENCE opened here.
        int seq = e.beginSequence2();

        for (int j = 0; j < attributes.size(); j++)
        {
            ((Attribute)attributes.elementAt(j)).encode(e);
        }

        e.endConstructed(seq);

        value = e.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        // The list is emptied first, so decoding replaces the contents instead of appending to an
        // earlier decode.
        attributes.removeAllElements();

        DERDecoder d = new DERDecoder(value);
        int seq = d.beginSequenceOf();

        // Reads attributes until endConstructed reports that the SEQUENCE OF is used up; an empty
        // sequence leaves the list empty.
        while (! d.endConstructed(seq))
        {
            Attribute ai = new Attribute();
            ai.decode(d);
            attributes.addElement(ai);
        }
    }

    @Override
    protected boolean skipEncoding()
    {
        return (attributes.size() == 0);
    }
}
