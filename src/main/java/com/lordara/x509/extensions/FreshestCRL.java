/*
 * Holds the freshest CRL extension as a Vector of DistPoint entries. postDecode rebuilds the
 * Vector from the inherited value bytes by decoding one DistPoint per element of a SEQUENCE, and
 * preEncode writes the points back as a single SEQUENCE in the same order. An empty Vector makes
 * skipEncoding true, and appendTo prints each point under its own header.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Vector;

public class FreshestCRL extends Extension implements MultiValueExtension
{
   public static final String    FRESHEST_CRL_OID = "2.5.29.46";

    private Vector               distributionPoints;

    public FreshestCRL()
    {
        setOid( FRESHEST_CRL_OID );
        setCritical( false );
        // The initial capacity of 4 is only a sizing hint.
        distributionPoints = new Vector(4);
    }

    public FreshestCRL( byte[] extensionValue )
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
        sb.append( "X509v3 Freshest CRL:" );
        if( critical ) sb.append( " critical" );
        sb.append( '\n' );
        // This tests the Vector directly, which matches skipEncoding.
        if( distributionPoints.size() == 0 )
        {
            appendIndent( sb, indent + 1 );
            sb.append( "<empty>\n" );
        }
        else
            for( int i = 0; i < distributionPoints.size(); ++i )
            {
                DistPoint dp = (DistPoint)distributionPoints.elementAt( i );
                com.lordara.cryptox.util.StringUtil.appendIndent( sb, indent+1 );
                sb.append( "DistributionPoint:\n" );
                // Each point's fields print two levels below the extension header.
                dp.appendTo( sb, indent+2 );
            }
    }

    @Override
    protected void preEncode()
      throws ASN1Exception
    {
        DEREncoder encoder = new DEREncoder();
        int seq = encoder.beginSequence2();
        for( int i = 0; i < distributionPoints.size(); ++i )
             ((DistPoint)distributionPoints.elementAt(i)).encode( encoder );
        encoder.endConstructed( seq );
        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        // Cleared first so that decoding again replaces the points rather than appending to them.
        distributionPoints.removeAllElements();
        DERDecoder decoder = new DERDecoder( value );
        int seq = decoder.beginSequenceOf();
        // An empty outer sequence leaves the Vector empty, which makes skipEncoding true.
        while( !decoder.endConstructed( seq ) )
        {
            DistPoint dp = new DistPoint();
            dp.decode( decoder );
            distributionPoints.addElement( dp );
        }
    }

    @Override
    protected boolean skipEncoding()
    {
        return distributionPoints.size() == 0;
    }

    public Enumeration getDistributionPoints()
    {
        // The Enumeration reads the live Vector, not a copy.
        return distributionPoints.elements();
    }
}
