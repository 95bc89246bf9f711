/*
 * Holds an extension whose value is a GeneralNames collection. preEncode DER-encodes the
 * collection into value and postDecode decodes value back into it. The byte-array constructor
 * starts from a copy of an encoded value and unwraps it through the inherited machinery. An empty
 * collection makes skipEncoding true and makes appendTo print "<empty>".
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;

import java.util.Enumeration;

public class SubjectAltName
    extends Extension
    implements MultiValueExtension
{
    public static final String oid8 = "2.5.29.17";

    private GeneralNames generalNames;

    public SubjectAltName()
    {
        setOid(oid8);
        setCritical(false);
        generalNames = new GeneralNames();
    }

    public SubjectAltName(byte[] encodedValue)
        throws CloneNotSupportedException
    {
        this();
        // Copies the caller's array, so later changes to encodedValue do not affect the stored
        // value before or after unwrapValue runs.
        value = encodedValue.clone();
        unwrapValue();
    }

    @Override
    public void appendTo(StringBuffer buf, int indent)
    {
        appendIndent(buf, indent);
        buf.append("X509v3 Subject Alternative Name:");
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
            // Names are printed one indent level deeper than the header line.
            generalNames.appendNamesFormatted(buf, indent + 1, true);
        }
    }

    @Override
    protected void preEncode()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        generalNames.encode(e);
        value = e.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        DERDecoder d = new DERDecoder(value);
        generalNames.decode(d);
    }

    @Override
    protected boolean skipEncoding()
    {
        // An extension with no names counts as empty.
        return (generalNames.size() == 0);
    }

    public Enumeration getNames()
    {
        return (generalNames.elements());
    }
}
