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
        int i = d.beginSequence();
        encryptedKeyInfo.decode(d);
        subject.decode(d);
        value = d.readBigInteger();
        encodedKey = d.readOctetString();
        int j = d.beginSequenceOf();
        Vector vector = new Vector();
        while(!d.endConstructed(j))
        {
            X509CertImpl cert = new X509CertImpl();
            cert.decode(d);
            vector.addElement(cert);
        }
        certificates = new Certificate[vector.size()];
        for(int k = 0; k < vector.size(); k++)
            certificates[k] = (Certificate)vector.elementAt(k);

        d.endConstructed(i);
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
        int i = e.beginSequence();
        encryptedKeyInfo.encode(e);
        subject.encode(e);
        e.writeBigInteger(value);
        e.writeOctetString(encodedKey);
        int j = e.beginSequence2();
        try
        {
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
        e.endConstructed(j);
        e.endConstructed(i);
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
