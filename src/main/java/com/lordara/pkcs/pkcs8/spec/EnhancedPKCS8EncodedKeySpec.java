/*
 * Extends the standard PKCS8EncodedKeySpec by reading the private key's algorithm identifier out
 * of the encoding, so a caller can get a matching KeyFactory. The constructor parses only the
 * outer fields. The two getKeyFactory methods differ only in which provider they ask.
 */
package com.lordara.pkcs.pkcs8.spec;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.PKCS8EncodedKeySpec;

public class EnhancedPKCS8EncodedKeySpec
    extends PKCS8EncodedKeySpec
{
    private AlgorithmID algorithmId;
    private String      oid;
    private String      algorithmName;

    public EnhancedPKCS8EncodedKeySpec(byte[] encoded)
        throws InvalidKeyException
    {
        super(encoded);
        algorithmId = new AlgorithmID();
        try {
            DERDecoder decoder = new DERDecoder(encoded);
            // Of the outer sequence, only the AlgorithmID is decoded; the version before it and
            // the key octets after it are skipped.
            int      pos = decoder.beginSequence();
            decoder.skipValue();
            algorithmId.decode(decoder);
            decoder.skipValue();
            decoder.endConstructed(pos);
            
        } catch (ASN1Exception e) {
            // A malformed encoding prints its trace and surfaces as InvalidKeyException.
            e.printStackTrace();
            throw new InvalidKeyException("Invalid PKCS#8 Key");
        }
        oid = algorithmId.getOid();
        // A null algorithmName makes both getKeyFactory methods throw NoSuchAlgorithmException
        // instead of asking a provider.
        algorithmName = algorithmId.getOidName();
        
    }

    public KeyFactory getKeyFactory()
        throws NoSuchAlgorithmException, NoSuchProviderException
    {
        if (algorithmName == null)
            throw new NoSuchAlgorithmException("Can't Identify Key Algorithm");
        return KeyFactory.getInstance(algorithmName, LordaraProvider.providerName);
    }

    public KeyFactory getKeyFactory(String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException
    {
    if (algorithmName == null)
    throw new NoSuchAlgorithmException("Can't Identify Key Algorithm");
    // Same lookup as the no-argument form, but against the named provider.
    return KeyFactory.getInstance(algorithmName, provider);
    }
}
