/*
 * Represents an EC private key over a prime-field curve in PKCS#8 form. The byte constructor
 * checks the algorithm identifier, resolves the curve from its parameters and reads the secret
 * scalar from an inner sequence. getEncoded rebuilds the same structure from the curve name and
 * scalar. Both directions go through the single keyInfo object, whose fields getEncoded overwrites
 * on each call.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.interfaces.ECDSAParams;
import com.lordara.provider.crypto.interfaces.ECDSAPrivateKey;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;
import com.lordara.provider.crypto.spec.LordaraECDSACurve;

import java.math.BigInteger;
import java.security.InvalidKeyException;

public final class ECDSA_Fp_PrivateKeyImpl implements ECDSAPrivateKey {
    private static final long serialVersionUID = 1L;
    private String curveName = null;
    private ECDSA_Fp_ParameterSpec params;
    private BigInteger privateValue;
    private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
    private boolean encodingStale = false;

    public ECDSA_Fp_PrivateKeyImpl() {
    }

    /**
     * Any failure, including the checks below, is printed and rethrown as InvalidKeyException with
     * the cause's text.
     */
    public ECDSA_Fp_PrivateKeyImpl(byte[] data) throws InvalidKeyException {
        try {
            keyInfo = new PrivateKeyInfo (data);

            // Parsing Algorithm ID
            if ( ! (keyInfo.getAlgorithmName()).
                    equals("1.2.840.10045.2.1") ) {
                // Only the EC public-key algorithm identifier is accepted.
                throw new InvalidKeyException ("this algorithm is not ECDSA");
            }

            // The algorithm parameters name the curve; its spec is kept for signing and its name
            // for re-encoding.
            LordaraECDSACurve iContext = new LordaraECDSACurve(keyInfo.getAlgorithmParams());
            params = iContext.getParameterSpec();
            curveName = iContext.getCurveName();

            byte[] privateKey = keyInfo.getPrivateKey();

            // Parsing Private Key Sequence
            DERDecoder d = new DERDecoder(privateKey);
            // The inner value must open with a SEQUENCE, and a non-positive handle rejects it; the
            // version that follows is read and discarded.
            int r_seq = d.beginSequence();
            if (!(r_seq > 0)) 
                throw new InvalidKeyException("this format is not ECDSA");

            // version
            d.readBigInteger();

            // Private Key
            byte[] b = d.readOctetString();
            if (b == null) {
                throw new InvalidKeyException("ECDSA private key is null");
            }

            // Read as unsigned, so an octet string of {0x80} gives 128 rather than -128.
            privateValue = new BigInteger(1, b);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InvalidKeyException(e.toString());
        }
    }

    @Override
    public ECDSAParams getParams() {
        return params;
    }

    @Override
    public BigInteger getS() {
        return privateValue;
    }

    @Override
    public String getAlgorithm() {
        return "ECDSA";
    }

    @Override
    public byte[] getEncoded() {
        byte[] encoded = null;
        try {
            // Encoding Algorithm IDentifier
            DEREncoder aid = new DEREncoder();

            // The curve OID becomes the algorithm parameters, which is what the byte constructor
            // reads back.
            aid.writeOIDString(curveName);

            keyInfo.setAlgorithmId(new AlgorithmID("1.2.840.10045.2.1",
                                                     aid.toByteArray2()));

            // Encoding Private Key Structure
            DEREncoder der = new DEREncoder();

            int r_seq = der.beginSequence();
            // The version is written as 1 regardless of what was read.
            der.writeInt(1);
            // toByteArray gives two's complement, so a scalar with its top bit set gains a leading
            // zero byte; the constructor's unsigned read returns the same value.
            der.writeOctetString(privateValue.toByteArray());
            der.endConstructed(r_seq);

            byte[] b = der.toByteArray2();
            keyInfo.setPrivateKey(b);

            encoded = keyInfo.getEncoded();
            encodingStale = false;
        } catch (Exception e) {
            // A key with unset fields, such as one from the no-argument constructor, fails here
            // instead of returning null.
            throw new IllegalStateException("unable to encode ECDSA private key", e);
        }

        return encoded;
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }
}
