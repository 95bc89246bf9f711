package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Name;

public class ResponderID extends ASN1Object
{

    /*
    *         ResponderID ::= CHOICE {
    *   		byName				[1] Name,
    *           byKey				[2] KeyHash }
    */
    private static final int responderTagsAllowed[] =
    {
        161,   /* X.501 Name */
        162,   /* KeyHash */
    };

    Name byName;
    byte[] keyHash;
    int choice;

    public ResponderID()
    {
        byName = new Name();
        choice = 1;
    }


    /**
    * Decode ASN.1 encoded ResponderId into Java structure.
    * @param decoder ASN.1 decoder.
    * @exception ASN1Exception If encoding was not succeful..
    */
    @Override
    public void decode(ASN1Decoder decoder)
	throws ASN1Exception
    {
        int tOff;

        int tag = decoder.readTagIn(responderTagsAllowed);
        if (tag == responderTagsAllowed[0])
        {
            tOff = decoder.beginExplicit(responderTagsAllowed[0]);
            byName.decode(decoder);
            decoder.endConstructed(tOff);
            choice = 1;
        }
        else if (tag == responderTagsAllowed[1])
        {
            tOff = decoder.beginExplicit(responderTagsAllowed[1]);
            keyHash = decoder.readOctetString();
            decoder.endConstructed(tOff);
            choice = 2;
        }
        else
        {
            throw new ASN1Exception("Unexpected tag: " + ASN1Tag.getTagName(tag));
        }
    }

    /**
    * Encode this responderId into a ASN.1 value.
    * @param encoder ASN encoder.
    * @exception ASN1Exception If encoding was not successful.
    */
    @Override
    public void encode(ASN1Encoder encoder)
	throws ASN1Exception
    {
        int     tOff;


        if (choice == 1)
        {
            tOff = encoder.beginConstructed(ASN1Tag.contextConstructed(choice));
	    byName.encode(encoder);
            encoder.endConstructed(tOff);
        }
        else if (choice == 2)
        {
            tOff = encoder.beginConstructed(ASN1Tag.contextConstructed(choice));
            encoder.writeOctetString(keyHash);
            encoder.endConstructed(tOff);
        }

    }
}
