/*
 * Reads and writes a SEQUENCE of five explicitly tagged fields: an integer version in [0], an
 * optional digest AlgorithmID in [1], a signature AlgorithmID in [2], an issuer-and-serial
 * structure in [3] and raw octets in [4]. decode fills the fields in that order and encode writes
 * them back in the same order, so the two methods must stay in step. A null digestAlgorithm marks
 * the absent [1] field in both directions.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;

public class EVID implements ASN1Type
{
    public static ASN1OID EVID_OID
        = new ASN1OID("1.2.410.200004.10.1.1.2");
        
    private static int defaultVersion = 0;

    private int         version;
    private AlgorithmID     digestAlgorithm;
    private AlgorithmID     signatureAlgorithm;
    private IssuerAndSerialNumber    issuerAndSerial;
    private byte[]      data;
    
    /**
     * Creates the nested objects that decode fills in place; version and data stay at 0 and null
     * until decode runs.
     */
    public EVID() {
        digestAlgorithm = new AlgorithmID();
        signatureAlgorithm = new AlgorithmID();
        issuerAndSerial = new IssuerAndSerialNumber();
    }

    public void decode(ASN1Decoder decoder) {
        int seqPos = decoder.beginSequence();

        int tagPos = decoder.beginExplicit( ASN1Tag.contextConstructed(0) );
        version = decoder.readInt();
        decoder.endConstructed(tagPos);

        // When checkOptionalTag reports the [1] field absent, digestAlgorithm is set to null, and
        // encode then leaves that field out.
        if ( decoder.checkOptionalTag( ASN1Tag.contextSpecific(1) ) ) {
            digestAlgorithm = null;
        } else {
            tagPos = decoder.beginExplicit( ASN1Tag.contextConstructed(1) );
            digestAlgorithm.decode(decoder);
            decoder.endConstructed(tagPos);
        }

        tagPos = decoder.beginExplicit( ASN1Tag.contextConstructed(2) );
        signatureAlgorithm.decode(decoder);
        decoder.endConstructed(tagPos);

        tagPos = decoder.beginExplicit( ASN1Tag.contextConstructed(3) );
        issuerAndSerial.decode(decoder);
        decoder.endConstructed(tagPos);

        tagPos = decoder.beginExplicit( ASN1Tag.contextConstructed(4) );
        data = decoder.readOctetString();
        decoder.endConstructed(tagPos);

        decoder.endConstructed(seqPos);
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int seqPos = encoder.beginSequence();

        int tagPos = encoder.beginConstructed( ASN1Tag.contextConstructed(0) );
        encoder.writeInt(version);
        encoder.endConstructed(tagPos);

        // Writes [1] only when a digest algorithm is present, matching the optional check in
        // decode.
        if ( digestAlgorithm != null ) {
            tagPos = encoder.beginConstructed( ASN1Tag.contextConstructed(1) );
            digestAlgorithm.encode(encoder);
            encoder.endConstructed(tagPos);
        }

        tagPos = encoder.beginConstructed( ASN1Tag.contextConstructed(2) );
        signatureAlgorithm.encode(encoder);
        encoder.endConstructed(tagPos);

        tagPos = encoder.beginConstructed( ASN1Tag.contextConstructed(3) );
        issuerAndSerial.encode(encoder);
        encoder.endConstructed(tagPos);

        tagPos = encoder.beginConstructed( ASN1Tag.contextConstructed(4) );
        encoder.writeOctetString(data);
        encoder.endConstructed(tagPos);

        encoder.endConstructed(seqPos);
    }
}
