/*
 * Holds the inhibit any policy extension as one int, read from and written to the inherited value
 * bytes. A negative value marks it as unset, which makes skipEncoding true and makes appendTo
 * print <empty>.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

public class InhibitAnyPolicy extends Extension
{
   public static final String    INHIBIT_ANY_POLICY_OID = "2.5.29.54";

    /**
     * -1 marks no value.
     */
    private int                  inhibit = -1;

    public InhibitAnyPolicy()
    {
        setOid( INHIBIT_ANY_POLICY_OID );
        setCritical( false );
    }

    public InhibitAnyPolicy( byte[] extensionValue )
      throws CloneNotSupportedException
    {
        this();
        // A null argument fails here with NullPointerException before unwrapValue runs.
        value = extensionValue.clone();
        unwrapValue();
    }

    @Override
    public void appendTo( StringBuffer sb, int indent )
    {
        appendIndent( sb, indent );
        sb.append( "X509v3 Inhibit Any Policy:" );
        if( critical ) sb.append( " critical" );
        sb.append( '\n' );
        appendIndent( sb, indent + 1 );
        if( skipEncoding() )
            sb.append( "<empty>\n" );
        else
        {
            sb.append( "Inhibit : ");
            sb.append( inhibit );
            sb.append( '\n' );
        }
    }

    @Override
    protected void preEncode()
    {
        DEREncoder encoder = new DEREncoder();
        encoder.writeInt( inhibit );
        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        DERDecoder decoder = new DERDecoder( value );
        // A negative decoded integer makes skipEncoding true, just like the unset value.
        inhibit = decoder.readInt();
    }

    @Override
    protected boolean skipEncoding()
    {
        return inhibit < 0;
    }

    public int getInhibit()
    {
        // Returns -1 until a value has been decoded.
        return inhibit;
    }
}
