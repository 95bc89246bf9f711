/*
 * Holds the hold instruction extension as one OID, read from and written to the inherited value
 * bytes. appendTo prints a word for the three known instruction OIDs and prints getValue() for any
 * other. skipEncoding is true while the OID's getValue() is null.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

public class HoldInstruction extends Extension
{
   /**
    * This and the next two constants are compared against the instruction in appendTo.
    */
   public static final com.lordara.asn1.ASN1OID  HOLD_INSTRUCTION_NONE_OID        = new com.lordara.asn1.ASN1OID("1.2.840.10040.2.1");
   public static final com.lordara.asn1.ASN1OID  HOLD_INSTRUCTION_CALL_ISSUER_OID = new com.lordara.asn1.ASN1OID("1.2.840.10040.2.2");
   public static final com.lordara.asn1.ASN1OID  HOLD_INSTRUCTION_REJECT_OID      = new com.lordara.asn1.ASN1OID("1.2.840.10040.2.3");

    /**
     * Starts as a new ASN1OID, and postDecode replaces it.
     */
    private ASN1OID              instruction = new ASN1OID();

    public HoldInstruction()
    {
        setOid( "2.5.29.23" );
        setCritical( false );
    }

    @Override
    public void appendTo( StringBuffer sb, int indent )
    {
        appendIndent( sb, indent );
        sb.append( "X509v3 Hold Instruction:" );
        if( critical ) sb.append( " critical" );
        sb.append( '\n' );
        appendIndent( sb, indent + 1 );
        if( skipEncoding() )
            sb.append( "<empty>\n" );
        else
        {
            if( instruction.equals( HOLD_INSTRUCTION_NONE_OID ) )
                sb.append( "None" );
            else if( instruction.equals( HOLD_INSTRUCTION_CALL_ISSUER_OID ) )
                sb.append( "Call Issuer" );
            else if( instruction.equals( HOLD_INSTRUCTION_REJECT_OID ) )
                sb.append( "Reject" );
            else
                sb.append( instruction.getValue() );
            sb.append( '\n' );
        }
    }

    @Override
    protected void preEncode()
    {
        DEREncoder encoder = new DEREncoder();
        encoder.writeOID( instruction );
        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode()
    {
        DERDecoder decoder = new DERDecoder( value );
        // Replaces the OID object rather than changing the existing one.
        instruction = decoder.readOID();
    }

    @Override
    protected boolean skipEncoding()
    {
        return instruction.getValue() == null;
    }
}
