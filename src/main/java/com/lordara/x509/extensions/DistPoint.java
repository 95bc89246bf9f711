/*
 * Encodes and decodes one distribution point, a SEQUENCE of three optional fields: a DPN name
 * explicitly wrapped in tag 160, ReasonFlags under implicit tag 129, and CRL issuer GeneralNames
 * under implicit tag 162. decode and encode follow the same field order, and each absent field is
 * represented in memory (null for the name and reasons, an empty list for the issuer) so that
 * encode can leave it out. The query methods answer from these fields.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.RDN;

public class DistPoint extends ASN1Object
{
    /**
     * Null means the field was absent.
     */
    private DPN pointName = null;
    /**
     * Null means the field was absent, which supportsReason treats as covering every reason.
     */
    private ReasonFlags reasons = null;
    /**
     * An empty list means the field was absent.
     */
    private GeneralNames crlIssuer = new GeneralNames();

    public GeneralNames getCrlIssuer()
    {
        return crlIssuer;
    }

    @Override
    public void decode( ASN1Decoder decoder )
    {
        int start = decoder.beginSequence();
        // A true result from checkOptionalTag is treated here as meaning the field is absent.
        if (decoder.checkOptionalTag(TAG_DISTRIBUTION_POINT)) {
            pointName = null;
        }
        else {
            pointName = new DPN();
            // The name keeps its own inner tag from DPN and is wrapped by this outer tag. encode
            // mirrors this with beginConstructed.
            int vstart = decoder.beginExplicit(TAG_DISTRIBUTION_POINT);
            pointName.decode(decoder);
            decoder.endConstructed(vstart);
        }
        if( decoder.checkOptionalTag(TAG_REASONS) )
            reasons = null;
        else
        {
            reasons = new ReasonFlags();
            decoder.setImplicitTag( TAG_REASONS );
            reasons.decode( decoder );
        }

        if( decoder.checkOptionalTag( TAG_CRL_ISSUER ) )
            crlIssuer.clear();
        else
        {
            decoder.setImplicitTag( TAG_CRL_ISSUER );
            crlIssuer.decode( decoder );
        }

        // Closes the sequence opened at start.
        decoder.endConstructed( start );
    }

    @Override
    public void encode( ASN1Encoder encoder )
      throws ASN1Exception
    {
        int start = encoder.beginSequence();
        // Each absent field is omitted, which mirrors the checks in decode.
        if( pointName != null )
        {
            int vstart = encoder.beginConstructed(TAG_DISTRIBUTION_POINT);
            pointName.encode( encoder );
            encoder.endConstructed( vstart );
        }
        if( reasons != null )
        {
            encoder.setImplicitTag( TAG_REASONS );
            reasons.encode( encoder );
        }

        if( crlIssuer.size() > 0 )
        {
            encoder.setImplicitTag( TAG_CRL_ISSUER );
            crlIssuer.encode( encoder );
        }
        encoder.endConstructed( start );
    }

    /**
     * Appends to any existing full name rather than replacing it, so two calls leave two names.
     * The name is built with type number 4 from the dn string.
     */
    public void setFullName( String dn )
    {
        modified = true;
        GeneralName fn = new GeneralName();
        fn.setNameByType(4, dn);
        if( pointName == null )
            pointName = new DPN();
        pointName.fullName.add( fn );
        pointName.nameType = 0;
    }

    public void appendTo( StringBuffer sb, int indent )
    {
        if( pointName != null )
        {
            com.lordara.cryptox.util.StringUtil.appendIndent(sb, indent);
            sb.append( "Distribution Point Name:\n" );
            pointName.appendTo( sb, indent+1 );
        }
        if( reasons != null && !reasons.isEmpty() )
        {
            com.lordara.cryptox.util.StringUtil.appendIndent(sb, indent);
            sb.append( "Reasons :\n" );
            com.lordara.cryptox.util.StringUtil.appendIndent( sb, indent + 1);
            sb.append( reasons.toString() );
            sb.append( '\n' );
        }

        if( crlIssuer.size() > 0 )
        {
            com.lordara.cryptox.util.StringUtil.appendIndent(sb, indent);
            sb.append( "CRL Issuer :\n");
            crlIssuer.appendNamesFormatted(sb, indent + 1, true);
        }
    }

    public boolean supportsReason( int reason )
    {
        // For example, a point with no reasons field returns true for every reason value.
        return reasons == null ? true : reasons.isSet( reason );
    }

    public boolean hasFullName()
    {
        // A DPN that was created but never decoded keeps nameType -1, so this returns false.
        return pointName != null &&
            pointName.nameType == 0;
    }

    public GeneralNames getFullName()
    {
        // nameType -1 counts as not relative here, so the full-name list is returned.
        return pointName == null ||
            pointName.nameType == 1 ?
            null :
            pointName.fullName;
    }

    public RDN getRelativeName()
    {
        // nameType -1 counts as not full here, so the relative-name list is returned.
        return pointName == null ||
            pointName.nameType == 0 ?
            null :
            pointName.relativeName;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer( 40 );
        appendTo( sb, 0 );
        return new String( sb );
    }

    /**
     * Outer tag that wraps the distribution point name.
     */
    private final static int TAG_DISTRIBUTION_POINT = 160;
    /**
     * Implicit tag for the reasons field.
     */
    private final static int TAG_REASONS = 129;
    /**
     * Implicit tag for the CRL issuer names.
     */
    private final static int TAG_CRL_ISSUER = 162;

}
