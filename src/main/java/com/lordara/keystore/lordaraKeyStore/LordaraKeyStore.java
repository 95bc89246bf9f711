/*
 * Wraps a TBMKeyStore body together with an algorithm identifier and a bit string, encoded as one
 * ASN.1 SEQUENCE in that order. A new instance starts with an empty body, a PBMAC1 algorithm
 * identifier whose parameters carry a fresh random salt, and an empty bit string. decode replaces
 * the identifier and the bit string with the stored ones. Nothing here computes the bit string, so
 * encode writes whatever bitData currently holds.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.keystore.EnhancedKeyStoreSpi;
import com.lordara.provider.pkcs.pkcs5.PBMAC1Data;
import java.security.SecureRandom;

/**
 * LordaraKeystore class.
 */
public class LordaraKeyStore
    extends EnhancedKeyStoreSpi
    implements ASN1Type
{
    private TBMKeyStore tbmStore;
    private AlgorithmID algorithmId;
    private ASN1BitString bitData;

    /**
     * Constructs an LordaraKeyStore.
     */
    public LordaraKeyStore()
    {
        tbmStore = new TBMKeyStore();
        algorithmId = new AlgorithmID();
        try
        {
            algorithmId.setOid("PBMAC1");
            AlgorithmID algoId256 = new AlgorithmID();
            algoId256.setOid("HMACwithSHA1");
            // A 24-byte salt from SecureRandom gives each new instance different PBMAC1
            // parameters; those parameters are DER-encoded and stored as the identifier's params.
            byte[] salt = new byte[24];
            new SecureRandom().nextBytes(salt);
            PBMAC1Data pbmacData = new PBMAC1Data(salt,
                2048, algoId256, 20);
            DEREncoder encoder = new DEREncoder();
            pbmacData.encode(encoder);
            algorithmId.setParams(encoder.toByteArray2());
        }
        catch(Exception e)
        {
            // On failure the error is only printed, and algorithmId may keep the PBMAC1 OID
            // without parameters.
            e.printStackTrace();
        }
        bitData = new ASN1BitString();
    }

    /**
     *
     * @param d ASN.1  Decoder
     */
    @Override
    public void decode(ASN1Decoder d)
    {
        int seq = d.beginSequence();
        // Decodes into the TBMKeyStore made by the constructor, whose entry list is appended to
        // rather than replaced.
        tbmStore.decode(d);
        algorithmId.decode(d);
        bitData = d.readBitString();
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
        tbmStore.encode(e);
        algorithmId.encode(e);
        e.writeBitString(bitData);
        e.endConstructed(seq);
    }
}
