/*
 * Models one OCSP SingleResponse: the CertID, a certificate status, update times and optional
 * extensions. decode reads the DER sequence into the fields and encode writes it back in the same
 * layout. The status is kept as a code, 0 good, 1 revoked, 2 unknown, chosen by which of the three
 * responseTags readTagIn returns; revoked adds a time and an optional reason tracked by hasReason.
 * Optional nextUpdate and extensions are written only when set, mirroring how decode leaves them
 * null or empty when absent.
 */
package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Extensions;

import java.util.Date;

public class SingleResponse extends ASN1Object
{
    
    /*
   		SingleResponse ::=      SEQUENCE {
	     		certID                       CertID,
	     		certStatus                   CertStatus,
	     		thisUpdate                   GeneralizedTime,
	     		nextUpdate           [0]     EXPLICIT GeneralizedTime OPTIONAL,
	     		singleExtensions     [1]     EXPLICIT Extensions OPTIONAL }
    */
    private static int responseTags[] =
    {
        128,   /* Good */
        161,   /* Revoked */
        130,   /* Unknown */  
    };
    CertID  certId;                 //hash algorithm, issuer hashes, serial number
    /**
     * 0 good, 1 revoked, 2 unknown; encode throws for any other value.
     */
    int status;                     //revocation status(good, revoke, unknown)
    Date    revocationTime;         // revocation Time                                     CertStatus.revoke
    /**
     * Meaningful only when status is 1 and hasReason is true.
     */
    int     revocationReason;       // revocation reason														CertStatus.revoke
    Date    thisUpdate;             // generation time
    Date    nextUpdate;             // nextUpdate time
    Extensions singleExtensions;   // option
    
   	/**
   	 * Set only by the revoked branch of decode; encode writes the [0] reason only when this is
   	 * true.
   	 */
   	boolean hasReason;

    /**
     * Defaults describe a good status with no times; thisUpdate is filled with the current time on
     * the first encode if still null.
     */
    public SingleResponse()
    {
        certId = new CertID();
        status = 0;
        revocationTime = null;
        revocationReason = 0;
        
        thisUpdate = null;
        nextUpdate = null;
        
        singleExtensions = new Extensions();
    }


    @Override
    public void decode(ASN1Decoder decoder) 
	throws ASN1Exception 
    {
    		int bSeq = decoder.beginSequence();
            certId.decode(decoder);                      	/* CertId */
			// Peeks the status tag among the three allowed values; 0 means none matched and is
			// rejected next.
			int tag = decoder.readTagIn(responseTags);
              
            if(tag == 0) throw new ASN1Exception("Unexpected tag");
            else if(tag == responseTags[0]) {
                // The implicit tag is set before readNull so the NULL is read under the context
                // tag just peeked.
                decoder.setImplicitTag(tag);
                decoder.readNull();
                status = 0;
            }
            else if(tag == responseTags[1]) {
                decoder.setImplicitTag(tag);
			
                // Revoked carries a SEQUENCE of revocationTime and an optional [0] EXPLICIT
                // reason.
                int revokedSeq = decoder.beginSequence();
                revocationTime = decoder.readGeneralizedTime();			                
                    if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
                    {
                    	// Absent reason: hasReason false and revocationReason 0.
                    	hasReason = false;	
                    	revocationReason = 0;
                    }
                    else {
                    	int offset = decoder.beginExplicit(ASN1Tag.contextConstructed(0));                                    	
						revocationReason = decoder.readEnumerated();
						hasReason = true;
						decoder.endConstructed(offset);                                   		
    				}		
                decoder.endConstructed(revokedSeq);	
                status = 1;
            }
            else {
                // The remaining allowed tag is Unknown, read as an implicitly tagged NULL and
                // stored as status 2.
                decoder.setImplicitTag(tag);
                decoder.readNull();
                status = 2;
            }
            
            thisUpdate = decoder.readGeneralizedTime(); /* thisUpdate Time */
            
            // A true result means no [0] nextUpdate, so it is nulled and encode will omit it.
            if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))                                        /* Second choice, optional nextUpdate */
            {
                nextUpdate = null;
            }
            else {
            	int offset = decoder.beginExplicit(ASN1Tag.contextConstructed(0));                                    	
                nextUpdate = decoder.readGeneralizedTime();
                decoder.endConstructed(offset );                                                                      
            }

            /* Extensions */
            singleExtensions.clear();
            // Extensions are cleared first so a reused object keeps none from an earlier decode;
            // [1] is read only when present.
            if( ! decoder.checkOptionalTag(ASN1Tag.contextSpecific(1)))
            {
                int offset = decoder.beginExplicit(ASN1Tag.contextConstructed(1));                                    	
                singleExtensions.decode(decoder);
                decoder.endConstructed(offset);
            }
           
        decoder.endConstructed(bSeq);

    }
   
    /**
     * To encode responses into ASN.1.
     *
     * @param encoder
     * @throws ASN1Exception
     */
    @Override
    public void encode(ASN1Encoder encoder) throws ASN1Exception {
    	
    	int bSeq = encoder.beginSequence();
        certId.encode(encoder);                     /*  CertID */

        // Good and unknown share one form, with status doubling as the context tag number, so
        // status 2 writes [2] NULL.
        if(status == 0 ||  status == 2) {           /*  certStatus Good or Unknown */
            encoder.setImplicitTag(ASN1Tag.contextSpecific(status));                    
            encoder.writeNull();
        }
        else if(status == 1) {                      /* certStatus Revoked */
        	// Revoked writes a constructed [1] SEQUENCE of revocationTime and, when hasReason is
        	// true, a [0] EXPLICIT ENUMERATED reason.
        	encoder.setImplicitTag (ASN1Tag.contextConstructed(status));
            int offset2 = encoder.beginSequence();
            encoder.writeGeneralizedTime( revocationTime );
            if( hasReason == true ) {               /* revocation reason */
                int offset =encoder.beginConstructed(ASN1Tag.contextConstructed(0));
                encoder.writeEnumerated(revocationReason);
                encoder.endConstructed(offset);
            }         
    		encoder.endConstructed(offset2);
        }
        else
            throw new ASN1Exception("Inconsistent State");
        
        // The default stores the current time in the field, so repeated encodings reuse the first
        // one.
        if(thisUpdate == null) thisUpdate = new Date();
        encoder.writeGeneralizedTime( thisUpdate );              /* TBS thisUpdate */

        // nextUpdate goes in [0] EXPLICIT only when set.
        if (nextUpdate != null)
		{
            int offset = encoder.beginConstructed(ASN1Tag.contextConstructed(0));
            encoder.writeGeneralizedTime( nextUpdate );              /* TBS nextUpdate */
	    	encoder.endConstructed(offset);
		}

        // Extensions go in [1] EXPLICIT only when at least one exists.
        if(singleExtensions.size() > 0) {            /*  optional singleExtensions */
            int offset = encoder.beginConstructed(ASN1Tag.contextConstructed(1));                                                   
		singleExtensions.encode(encoder);
            encoder.endConstructed(offset);
        }
       
        encoder.endConstructed(bSeq);
    }

}
