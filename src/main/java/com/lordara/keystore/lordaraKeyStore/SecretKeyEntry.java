/*
 * Holds a secret-key entry as an ASN.1 SEQUENCE of a key identifier, an algorithm identifier and
 * an encrypted key. The key identifier and the encrypted key are octet strings. decode fills the
 * three fields in order and encode writes them back the same way. The key identifier is what
 * TBMKeyStore uses to index the entry.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * SecretKeyEntry class.
 */
public class SecretKeyEntry
    implements ASN1Type
{
    byte[] keyId;
    AlgorithmID algorithm;
    byte[] encryptedKey;

    /**
     * Constructs a SecretKeyEntry.
     */
    public SecretKeyEntry()
    {
    }

    /**
     * 
     * @param d ASN.1  Decoder
     */
    @Override
    public void decode(ASN1Decoder d)
    {
        int seq = d.beginSequence();
        keyId = d.readOctetString();
        algorithm = new AlgorithmID();
        algorithm.decode(d);
        encryptedKey = d.readOctetString();
        d.endConstructed(seq);
    }

    /**
     * 
     * @param e ASN.1  Encoder
     * @exception ASN1Exception encoding error occurrs
     */
    @Override
    public void encode(ASN1Encoder e)
        throws ASN1Exception
    {
        int seq = e.beginSequence();
        e.writeOctetString(keyId);
        algorithm.encode(e);
        // The check comes after keyId and algorithm are written, so on failure the encoder already
        // holds part of this SEQUENCE.
        if(encryptedKey == null)
            throw new ASN1Exception("encrypted key is null");
        e.writeOctetString(encryptedKey);
        e.endConstructed(seq);
    }

    /**
     * Gets key ID.
     *                     
     * @return byte
     */
    public byte[] getKeyId()
    {
        // Returns the stored array itself, so a caller that changes it alters this entry.
        return keyId;
    }
}
