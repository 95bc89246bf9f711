package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * SubjectPublicKeyInfo (RFC 5280): an AlgorithmIdentifier and the public key as a BIT STRING.
 *
 * <pre>
 * SubjectPublicKeyInfo ::= SEQUENCE {
 *     algorithm         AlgorithmIdentifier,
 *     subjectPublicKey  BIT STRING }
 * </pre>
 */
public class PublicKeyInfo extends ASN1Object {

    private AlgorithmID algorithm = new AlgorithmID();
    private byte[] publicKeyData;

    public PublicKeyInfo() {
    }

    /** Decodes the DER form. */
    public PublicKeyInfo(byte[] encoded) {
        decode(new DERDecoder(encoded));
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int sp = dec.beginSequence();
        algorithm = new AlgorithmID();
        algorithm.decode(dec);
        publicKeyData = dec.readBitString().getBytes();
        dec.endConstructed(sp);
        modified = true;
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int sp = enc.beginSequence();
        algorithm.encode(enc);
        enc.writeBitString(new ASN1BitString(0, publicKeyData));
        enc.endConstructed(sp);
    }

    /** @return the algorithm OID, dotted */
    public String getAlgorithmOid() {
        return algorithm.getOid();
    }

    public void setAlgorithmOid(String oid) {
        algorithm.setOid(oid);
        modified = true;
    }

    /**
     * @return the JCA name of the key algorithm (RSA, DSA, ECDSA, KCDSA, DH), or the OID when it
     *         is none of these
     */
    public String getAlgorithm() {
        String oid = getAlgorithmOid();
        if ("1.2.840.113549.1.1.1".equals(oid)) return "RSA";
        if ("1.2.840.10040.4.1".equals(oid)) return "DSA";
        if ("1.2.840.10045.2.1".equals(oid)) return "ECDSA";
        if ("1.2.410.200004.1.21".equals(oid) || "1.2.410.200004.1.1".equals(oid)) return "KCDSA";
        if ("1.2.840.10046.2.1".equals(oid)) return "DH";
        return oid;
    }

    /** @return the encoded algorithm parameters (tag and length included), or null for none or NULL */
    public byte[] getAlgorithmParameters() {
        return algorithm.getParams();
    }

    /** A null value writes the parameters as NULL. */
    public void setAlgorithmParameters(byte[] params) {
        algorithm.setParams(params);
        modified = true;
    }

    /** @return the subjectPublicKey bits */
    public byte[] getPublicKeyData() {
        return publicKeyData;
    }

    public void setPublicKeyData(byte[] data) {
        publicKeyData = data;
        modified = true;
    }

    /** @return the key, built by this provider's KeyFactory for the algorithm */
    public PublicKey getPublicKey() throws GeneralSecurityException {
        KeyFactory kf = KeyFactory.getInstance(getAlgorithm(), LordaraProvider.providerName);
        return kf.generatePublic(new X509EncodedKeySpec(getEncoded()));
    }
}
