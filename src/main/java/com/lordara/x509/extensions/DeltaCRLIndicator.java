/*
 * Holds the delta CRL indicator extension as a single BigInteger decoded from, and encoded to, the
 * inherited value bytes. A null number means no value, which makes skipEncoding true and makes
 * appendTo print <empty>.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.math.BigInteger;

public class DeltaCRLIndicator extends Extension
{
   public static final String    DELTA_CRL_INDICATOR_OID = "2.5.29.27";

    /**
     * Null until postDecode runs.
     */
    private BigInteger            value2 = null;

    public DeltaCRLIndicator()
    {
        setOid( DELTA_CRL_INDICATOR_OID );
        setCritical( false );
    }

    public DeltaCRLIndicator( byte[] extensionValue )
      throws CloneNotSupportedException
    {
        this();
        value = extensionValue.clone();
        unwrapValue();
    }

    @Override
    public void appendTo( StringBuffer sb, int indent )
    {
        appendIndent( sb, indent );
        sb.append( "X509v3 Delta CRL Indicator:" );
        if( critical ) sb.append( " critical" );
        sb.append( '\n' );

        appendIndent( sb, indent + 1 );
        if( skipEncoding() )
            sb.append( "<empty>\n" );
        else
        {
            sb.append( "0x" );
            // Printed in hexadecimal without padding, so 255 prints as 0xff.
            sb.append( value2.toString( 16 ) );
            sb.append( '\n' );
        }
    }

    @Override
    protected void preEncode()
    {
        DEREncoder encoder = new DEREncoder();
        encoder.writeBigInteger( value2 );
        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        DERDecoder decoder = new DERDecoder( value );
        // Replaces value2 with the integer read from value.
        value2 = decoder.readBigInteger();
    }

    @Override
    protected boolean skipEncoding()
    {
        return value2 == null;
    }

    /**
     * Returns null when nothing has been decoded.
     */
    public BigInteger getValue()
    {
        return value2;
    }
}
