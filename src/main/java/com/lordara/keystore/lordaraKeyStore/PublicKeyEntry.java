/*
 * Holds a key entry as an ASN.1 SEQUENCE of an encrypted private key info, a subject name, an
 * integer value, an octet string key and a SEQUENCE OF X.509 certificates. decode reads these in
 * that order into the fields and collects the certificates into an array, and encode writes the
 * same fields back in the same order. getCertificates exposes that array, which KeyStoreEntry
 * returns as the certificate chain.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Name;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.x509.X509CertImpl;

import java.math.BigInteger;
import java.security.cert.Certificate;
import java.util.Vector;

/**
 * PublicKeyEntry class.
 */
public class PublicKeyEntry
    implements ASN1Type
{
    EncryptedPrivateKeyInfo encryptedKeyInfo;
    BigInteger value;
    byte[] encodedKey;
    Name subject;
    Certificate certificates[];

    /**
     * Constructs a PublicKeyEntry.
     */
    public PublicKeyEntry()
    {
        encryptedKeyInfo= new EncryptedPrivateKeyInfo();
        subject = new Name();
    }

    /**
     *
     * @param d ASN.1  Decoder
     */
    @Override
    public void decode(ASN1Decoder d)
    {
        int seq = d.beginSequence();
        encryptedKeyInfo.decode(d);
        subject.decode(d);
        value = d.readBigInteger();
        encodedKey = d.readOctetString();
        // Reads certificates until endConstructed reports the end of the SEQUENCE OF, so an empty
        // sequence yields a zero-length array, not null.
        int certsSeq = d.beginSequenceOf();
        Vector certs = new Vector();
        while(!d.endConstructed(certsSeq))
        {
            X509CertImpl cert = new X509CertImpl();
            cert.decode(d);
            certs.addElement(cert);
        }
        // Copies the Vector into an array in decode order, keeping the chain order of the
        // encoding.
        certificates = new Certificate[certs.size()];
        for(int k = 0; k < certs.size(); k++)
            certificates[k] = (Certificate)certs.elementAt(k);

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
        // value, encodedKey and certificates are set only by decode in this class, so encode
        // expects a decoded instance.
        int seq = e.beginSequence();
        encryptedKeyInfo.encode(e);
        subject.encode(e);
        e.writeBigInteger(value);
        e.writeOctetString(encodedKey);
        int certsSeq = e.beginSequence2();
        try
        {
            // Certificates of another class are re-parsed from their encoding into X509CertImpl,
            // so every element is written by the same encoder. Any failure is rethrown as an
            // ASN1Exception carrying the cause text.
            for(int k = 0; k < certificates.length; k++)
                if(certificates[k] instanceof X509CertImpl)
                {
                    ((X509CertImpl)certificates[k]).encode(e);
                } else
                {
                    byte encoded[] = certificates[k].getEncoded();
                    (new X509CertImpl(encoded)).encode(e);
                }

        }
        catch(Exception x)
        {
            throw new ASN1Exception(x.toString());
        }
        e.endConstructed(certsSeq);
        e.endConstructed(seq);
    }

    /**
     * Gets certificates.
     *
     * @return Certificate []
     */
    public Certificate[] getCertificates()
    {
        return certificates;
    }
}
