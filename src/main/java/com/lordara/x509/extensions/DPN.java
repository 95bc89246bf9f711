/*
 * Models a distribution point name as one of two alternatives, a GeneralNames full name or an RDN
 * relative name, each under its own tag from tagNumbers. decode clears both holders, reads
 * whichever tag appears and records which alternative was read in nameType. encode and appendTo do
 * not look at nameType. They choose the relative name whenever it is non-empty and the full name
 * otherwise.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.RDN;

class DPN implements ASN1Type
{
    protected GeneralNames fullName = new GeneralNames();
    protected RDN relativeName = new RDN();
    // 0 for a full name, 1 for a name relative to the CRL issuer, -1 if unset
    protected int nameType = -1;

    /**
     * Index 0 is the tag for the full name and index 1 the tag for the relative name. decode and
     * encode both index this array.
     */
    private int[] tagNumbers = { 160, 161 };

    @Override
    public void decode( ASN1Decoder decoder )
    {
        try
        {
            // Both holders are cleared so that only the alternative read below holds data after
            // decoding.
            fullName.clear();
            relativeName.clear();
            int tag = decoder.readTagIn( tagNumbers );
            if( tag == tagNumbers[0] )
            {
                // The tag just read is passed to setImplicitTag before the nested decode, so the
                // GeneralNames is read under it.
                decoder.setImplicitTag( tagNumbers[0] );
                fullName.decode( decoder );
                nameType = 0;
            }
            else if( tag == tagNumbers[1] )
            {
                decoder.setImplicitTag( tagNumbers[1] );
                relativeName.decode( decoder );
                nameType = 1;
            }
            else
                throw new ASN1Exception( "Unexpected tag: " +
                                         ASN1Tag.getTagName( tag ) );
        }
        catch( Throwable thrown )
        {
            // This also catches the ASN1Exception built just above. It is rethrown unchanged, even
            // though decode declares no checked exception.
            throw sneakyThrow( thrown );
        }
    }

    @Override
    public void encode( ASN1Encoder encoder )
      throws ASN1Exception
    {
        encoder.setExpectedTags( 0, tagNumbers );
        // For example, after DistPoint.setFullName the relative name is still empty, so the full
        // name is written under tag 160.
        if( !relativeName.isEmpty() )
        {
            encoder.setImplicitTag( tagNumbers[1] );
            relativeName.encode( encoder );
        }
        else
        {
            encoder.setImplicitTag( tagNumbers[0] );
            fullName.encode( encoder );
        }
    }

    public void appendTo(StringBuffer sb, int indent)
    {
      // The full name's emptiness is tested with size(), while the relative name's is tested with
      // isEmpty().
      if( relativeName.isEmpty() )
      {
        if( fullName.size() == 0 )
        {
          com.lordara.cryptox.util.StringUtil.appendIndent(sb, indent);
          sb.append( "Full Name : <empty>\n");
        }
        else
        {
          com.lordara.cryptox.util.StringUtil.appendIndent(sb, indent);
          sb.append( "Full Name :\n");
          fullName.appendNamesFormatted(sb, indent + 1, true);
        }
      }
      else
       {
           com.lordara.cryptox.util.StringUtil.appendIndent( sb, indent );
           sb.append( "Name Relative to CRL Issuer : ");
           sb.append( relativeName.toString() );
           sb.append( '\n' );
       }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown )
      throws T
    {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // it is. The RuntimeException return type exists only so that callers can write throw
        // sneakyThrow(...).
        throw (T)thrown;
    }
}
