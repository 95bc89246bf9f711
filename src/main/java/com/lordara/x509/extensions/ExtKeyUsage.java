/*
 * Holds the extended key usage extension as a list of purpose OIDs. postDecode reads a SEQUENCE of
 * OIDs from value into both a Vector, which keeps their order, and a Hashtable keyed by each OID's
 * getValue(). preEncode writes the Vector back as a SEQUENCE in the same order. An empty Vector
 * makes skipEncoding true, and appendTo prints <empty> in that case.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExtKeyUsage extends Extension implements SettableExtension
{
   public static final com.lordara.asn1.ASN1OID  ANY_EXTENDED_KEY_USAGE = new com.lordara.asn1.ASN1OID("2.5.29.37.0");

    /**
     * Purposes in decode order, used for encoding and printing.
     */
    private Vector purposes = new Vector();
    /**
     * Filled only by postDecode, so it only holds purposes that were decoded.
     */
    private Hashtable purposeTable = new Hashtable();

    public ExtKeyUsage()
    {
      // The default is a non-critical extension.
      this(false);
    }

    public ExtKeyUsage( boolean critical )
    {
        setOid( "2.5.29.37" );
        setCritical( critical );
    }

    @Override
    public void appendTo( StringBuffer sb, int indent )
    {
        appendIndent( sb, indent );
        sb.append( "X509v3 Extended Key Usage:" );
        if( this.critical ) sb.append( " critical" );
        sb.append( '\n' );
        appendIndent( sb, indent + 1 );
        if( purposes.size() == 0 )
            sb.append( "<empty>" );
        else
        {
            // Names are comma-separated on one line, for example two purposes print as "a, b" with
            // no trailing comma.
            for( int i = 0; i < purposes.size(); ++i )
            {
                sb.append( ((com.lordara.asn1.ASN1OID)purposes.elementAt(i)).getName() );
                if( i < purposes.size() - 1 )
                {
                    sb.append( ',' );
                    sb.append( ' ' );
                }
            }
        }
        sb.append( '\n' );
    }

    @Override
    protected void preEncode()
    {
        DEREncoder encoder = new DEREncoder();
        int seq = encoder.beginSequence2();
        Enumeration e = purposes.elements();
        while( e.hasMoreElements() )
            encoder.writeOID( (com.lordara.asn1.ASN1OID)e.nextElement() );
        encoder.endConstructed( seq );
        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        DERDecoder decoder = new DERDecoder( value );
        // The Vector is emptied before reading. A repeated OID is added to it again and replaces
        // its key in the table.
        purposes.removeAllElements();
        int seq = decoder.beginSequenceOf();
        while( !decoder.endConstructed( seq ) )
        {
            com.lordara.asn1.ASN1OID oid = decoder.readOID();
            purposes.addElement( oid );
            purposeTable.put( oid.getValue(), oid );
        }
    }

    @Override
    protected boolean skipEncoding()
    {
        // An extension with no purposes is not encoded.
        return purposes.size() == 0;
    }
}
