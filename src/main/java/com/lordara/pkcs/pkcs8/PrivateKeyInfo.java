package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attributes;

/**
 * PKCS#8 PrivateKeyInfo: version, algorithm identifier, key bytes as an OCTET STRING, then
 * optional attributes tagged [0] IMPLICIT.
 */
public class PrivateKeyInfo
    extends ASN1Object
{
    private int            version = 0;
    private AlgorithmID    algorithmId = new AlgorithmID();
    private byte[]      privateKey = null;
    private Attributes    attributes = new Attributes();


    public PrivateKeyInfo()
    {
    }

    /**
        * Constructs an <code>PrivateKeyInfo</code> object using the
        * encoded data.
        * <p>Using <code>clone</code>, content of encoded argument is
        * copied into new PrivateKeyInfo object.
        *
        * @param   encoded BER encoded PrivateKeyInfo data
        */
    public PrivateKeyInfo(byte[] encoded)
    {
		decode(new BERDecoder(encoded));
	    this.encoded = encoded.clone();
    	modified = false;
    }

    /**
        * Retrieves the algorithm OID, dotted, which the key classes compare against.
        */
    public String getAlgorithmName()
    {
        return algorithmId.getOid();
    }

    /**
        * Decodes the PrivateKeyInfo data.
        */
    @Override
    public void decode(ASN1Decoder decoder)
    {
        int        pos = decoder.beginSequence();

        version = decoder.readInt();
        algorithmId.decode(decoder);
        privateKey = decoder.readOctetString();
        
        // Attributes are optional. They are decoded only when the next element carries tag [0],
        // which replaces their usual SET tag.
        if (!decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
        {
            decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
            attributes.decode(decoder);
        }
        decoder.endConstructed(pos);
    }

    /**
    *  Encodes PrivateKeyInfo data as a sequence using
    *  context tagged implicity. 
    */
    @Override
    public void encode(ASN1Encoder encoder)
    {
    int        pos = encoder.beginSequence();
    encoder.writeInt(version);
    algorithmId.encode(encoder);
    encoder.writeOctetString(privateKey);
    // An empty attribute set is left out rather than written as an empty [0], so a key decoded
    // without attributes encodes back to the same shape.
    if( attributes.size() > 0 )
    {
    encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
    attributes.encode(encoder);
    }
    encoder.endConstructed(pos);
    }
    
    /**
        * Sets algorithm identifier.
        */
    public void setAlgorithmId(AlgorithmID id)
    {
        modified = true;
	algorithmId = (AlgorithmID)id.clone();
    }
    
    /**
        * Sets private key data.
        *
        * @param privateKey BER encoded private key data
        */
    public void setPrivateKey(byte[] privateKey)
    {
	// Copied on the way in and out, so callers cannot change the held key bytes. A null argument,
	// or reading before any key is set, throws NullPointerException.
	this.privateKey = privateKey.clone();
	modified = true;
    }

    /**
        * Retrieves algorithm parameters
        *
        * @return BER encoded algorithm parameters
        */
    public byte[] getAlgorithmParams()
    {
        return algorithmId.getParams();
    }
    
    /**
        * Retrieves encoded PrivateKey data.
        *
        * @return BER encoded private key data
        */
    public byte[] getPrivateKey()
    {
	return privateKey.clone();
    }
    
    @Override
    protected  void finalize()
    {
        // The cached encoding contains the key bytes, so it is zeroed when the object is
        // collected.
        if (encoded != null)
            for (int i = 0; i < encoded.length; i++)
                encoded[i] = 0;
    }
    
}
