/*
 * Holds the certificate policies extension as an ordered Vector of PolicyInfo entries and converts
 * between that Vector and the DER bytes in the inherited value field. postDecode rebuilds the
 * Vector from value, and preEncode writes it back as a single SEQUENCE. skipEncoding reports an
 * empty Vector, and appendTo prints each policy under a header that shows the critical flag.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Vector;

public class CertificatePolicies extends Extension implements MultiValueExtension
{
   public static final String    CERTIFICATE_POLICIES_OID = "2.5.29.32";

   public static final PolicyInfo ANY_POLICY = new PolicyInfo( PolicyInfo.anyPolicyId);

    private Vector               policies;

    public CertificatePolicies()
    {
        setOid( CERTIFICATE_POLICIES_OID );
        setCritical( false );
        policies = new Vector();
    }

    public CertificatePolicies( byte[] extensionValue )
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
        sb.append( "X509v3 Certificate Policies:" );
        if( critical ) sb.append( " critical" );
        sb.append( '\n' );

        // An empty Vector prints a single <empty> line in place of policy entries.
        if( skipEncoding() )
        {
            appendIndent( sb, indent + 1 );
            sb.append( "<empty>\n" );
        }
        else
        {
            for( int i = 0; i < policies.size(); ++i )
            {
                PolicyInfo pi = (PolicyInfo)policies.elementAt(i);
                appendIndent( sb, indent + 1 );
                sb.append( "Policy Information:\n" );
                pi.appendDescription( sb, indent + 2 );
            }
        }
    }

    @Override
    protected void preEncode()
      throws ASN1Exception
    {
        DEREncoder encoder = new DEREncoder();
        int seq = encoder.beginSequence2();
        for( int i = 0; i < policies.size(); ++i )
            ((PolicyInfo)policies.elementAt(i)).encode( encoder );
        encoder.endConstructed( seq );
        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        // Cleared first so that decoding again replaces the entries rather than appending to them.
        policies.removeAllElements();
        DERDecoder decoder = new DERDecoder( value );
        int seq = decoder.beginSequenceOf();
        // Reads PolicyInfo entries until endConstructed reports the end of the sequence opened at
        // seq. An empty sequence leaves the Vector empty.
        while( !decoder.endConstructed( seq ) )
        {
            PolicyInfo pi = new PolicyInfo();
            pi.decode( decoder );
            policies.addElement( pi );
        }
    }

    @Override
    protected boolean skipEncoding()
    {
        return policies.size() == 0;
    }

    public Enumeration getPolicies()
    {
        // The Enumeration reads the live Vector, not a copy.
        return policies.elements();
    }
}
