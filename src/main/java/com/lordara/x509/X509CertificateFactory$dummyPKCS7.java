package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;

/**
 * <pre> <code>
 * ContentInfo ::= SEQUENCE {
 *    contentType ContentType,
 *    content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
 *
 * ContentType ::= OBJECT IDENTIFIER
 *
 * SignedData ::= SEQUENCE {
 *    version Version,
 *    digestAlgorithms DigestAlgorithmIdentifiers,
 *    contentInfo ContentInfo,
 *    certificates
 *       [0] IMPLICIT ExtendedCertificatesAndCertificates
 *          OPTIONAL,
 *    crls
 *       [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *    signerInfos SignerInfos }
 * </code> </pre>
 *
 */
public class X509CertificateFactory$dummyPKCS7 {

    /**
     * Filled only in mode 0. crls is filled only in mode 1, so the other list stays empty.
     */
    Certificates certificates;
    CRLs crls;

    protected X509CertificateFactory$dummyPKCS7(X509CertificateFactory factory) {
        certificates = new Certificates();
        crls = new CRLs();
    }

    /**
     * For  mode =0, parse the Certificate
     *              =1,    "       "    CRL
     */
    public void parse(ASN1Decoder in, int mode)
            throws ASN1Exception {

        /**
         * <code>
         * ContentInfo ::= SEQUENCE {
         * contentType ContentType,
         * content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
         * </code>
         */
        int cEnd = in.beginSequence();
        String oid = in.readOID().getValue();
        // Only PKCS#7 signedData is accepted. Any other type raises ASN1Exception, which the
        // factory treats as non-DER and retries as PEM.
        if (!"1.2.840.113549.1.7.2".equals(oid)) {
            throw new ASN1Exception("no Certificates, Crl found");
        }

        /**
         *  <code>
         *	content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
         *
         * SignedData ::= SEQUENCE {
         * version Version,
         * digestAlgorithms DigestAlgorithmIdentifiers,
         * contentInfo ContentInfo,
         * certificates
         * [0] IMPLICIT ExtendedCertificatesAndCertificates
         * OPTIONAL,
         * crls
         * [1] IMPLICIT CertificateRevocationLists OPTIONAL,
         * signerInfos SignerInfos }
         * </code>
         */
        int sEnd = in.beginExplicit(ASN1Tag.contextSpecific(0));
        int tEnd = in.beginSequence();
        // These three fields are skipped in SignedData order, so the next tag is certificates or
        // crls.
        in.skipValue(); // version
        in.skipValue(); // digestAlgorithms
        in.skipValue(); // ContentInfo

        // certificates is optional and recognised by its constructed [0] tag.
        if (!in.checkOptionalTag(ASN1Tag.contextConstructed(0))) {
            //certificates[0] IMPLICIT ExtendedCertificatesAndCertificates
            // OPTIONAL
            if (mode == 0) {
                // The implicit tag replaces the SET tag so certificates can read the element's
                // content.
                in.setImplicitTag(ASN1Tag.contextSpecific(0));
                certificates.decode(in);
            } else {
                // Skipped when not wanted, to keep the decoder on the next field.
                in.skipValue();
            }
        }

        if (!in.checkOptionalTag(ASN1Tag.contextConstructed(1))) {
            //crls[1] IMPLICIT CertificateRevocationLists OPTIONAL
            if (mode == 1) {
                // Same as for certificates, with the [1] tag for crls.
                in.setImplicitTag(ASN1Tag.contextConstructed(1));
                crls.decode(in);
            } else {
                in.skipValue();
            }
        }

        // signerInfos : SignerInfos
        in.skipValue();

        // Closed innermost first, in reverse of the order opened.
        in.endConstructed(tEnd);
        in.endConstructed(sEnd);
        in.endConstructed(cEnd);
    }
}
