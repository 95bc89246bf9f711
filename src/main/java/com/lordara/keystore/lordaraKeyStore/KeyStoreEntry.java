/*
 * Models one keystore entry as an ASN.1 SEQUENCE of a UTC time, an alias string, an OID selecting
 * the payload kind and the payload itself, optionally followed by extensions under context tag
 * [0]. decode maps each of three OIDs to a type code 0, 1 or 2 and decodes a PublicKeyEntry, an
 * X509CertImpl or a SecretKeyEntry; encode reverses this from the type code. The getters expose
 * the payload matching the type and return null for the other kinds, which TBMKeyStore relies on
 * when indexing entries.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Extensions;
import com.lordara.x509.X509CertImpl;

import java.security.cert.Certificate;
import java.util.Date;

/**
 * KeyStoreEntry class.
 */
public class KeyStoreEntry
    implements ASN1Type
{
    private Date date;
    private String alias;
    //0:Public Key, 1:Certificate, 2:Secret Key
    private int type;
    private PublicKeyEntry publicKeyEntry;
    private SecretKeyEntry secretKeyEntry;
    private Certificate certificate;
    private Extensions extensions;

    /**
     * Constructs a KeyStoreEntry.
     */
    public KeyStoreEntry()
    {
        // Starts with an empty alias and no extensions; date, type and payload stay unset until
        // decode runs.
        alias = "";
        extensions = null;
    }

    /**
     * Gets alias.
     *
     * @return alias
     */
    public String getAlias()
    {
        return alias;
    }

    /**
     *
     * @param d ASN.1  Decoder
     */
    @Override
    public void decode(ASN1Decoder d)
    {
        // Reads fields in the same order encode writes them: time, alias, OID, payload, then
        // optional extensions.
        int seq = d.beginSequence();
        date = d.readUtcTime();
        alias = ASN1Any.readString(d);
        ASN1OID oid = d.readOID();
        String oidValue = oid.getValue();
        // Each of the three OIDs selects a type code and the matching payload decoder. Any other
        // OID leaves type at its previous value and reads no payload, so the next read sees the
        // bytes that follow the OID.
        if(oidValue.equals("1.2.410.200007.1.1.1"))
        {
            type = 0;
            publicKeyEntry = new PublicKeyEntry();
            publicKeyEntry.decode(d);
        } else
        if(oidValue.equals("1.2.410.200007.1.1.2"))
        {
            type = 1;
            X509CertImpl cert = new X509CertImpl();
            cert.decode(d);
            certificate = cert;
        } else
        if(oidValue.equals("1.2.410.200007.1.1.3"))
        {
            type = 2;
            secretKeyEntry = new SecretKeyEntry();
            secretKeyEntry.decode(d);
        }
        // A false result from checkOptionalTag is treated as extensions being present under
        // explicit context tag [0]; otherwise extensions stays null.
        if(!d.checkOptionalTag(ASN1Tag.contextSpecific(0)))
        {
            int extensionsSeq = d.beginExplicit(ASN1Tag.contextSpecific(0));
            extensions = new Extensions();
            extensions.decode(d);
            d.endConstructed(extensionsSeq);
        }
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
        e.writeUtcTime(date);
        ASN1Any.writeString(e, alias, -1);
        // The type code picks the OID and the payload. Codes outside 0 to 2 fail with
        // ASN1Exception after the time and alias are already written.
        switch(type)
        {
        case 0:
            e.writeOID(new ASN1OID("1.2.410.200007.1.1.1"));
            publicKeyEntry.encode(e);
            break;

        case 1:
            e.writeOID(new ASN1OID("1.2.410.200007.1.1.2"));
            try
            {
                // Writes the certificate's own encoded bytes unchanged and wraps any failure in an
                // ASN1Exception carrying the cause text.
                e.writeEncoded(certificate.getEncoded());
            }
            catch(Exception x)
            {
                throw new ASN1Exception(x.toString());
            }
            break;

        case 2:
            e.writeOID(new ASN1OID("1.2.410.200007.1.1.3"));
            secretKeyEntry.encode(e);
            break;

        default:
            throw new ASN1Exception("not supported type");
        }
        // Extensions are written under context tag [0] only when present, matching the optional
        // read in decode.
        if(extensions != null)
        {
            int extensionsSeq = e.beginConstructed(ASN1Tag.contextSpecific(0));
            extensions.encode(e);
            e.endConstructed(extensionsSeq);
        }
        e.endConstructed(seq);
    }

    /**
     * Gets certificate chain.
     *
     * @return Certificate []
     */
    public Certificate[] getCertificateChain()
    {
        // Null unless decode read a type 0 payload, since only that branch creates publicKeyEntry.
        return publicKeyEntry == null ? null : publicKeyEntry.getCertificates();
    }

    /**
     * Gets certificate.
     *
     * @return Certificate
     */
    public Certificate getCertificate()
    {
        return certificate;
    }

    /**
     * Gets secret key.
     *
     * @return byte
     */
    public byte[] getSecretKey()
    {
        // Returns the key identifier of a type 2 entry, not the encrypted key, and null for the
        // other types.
        return secretKeyEntry == null ? null : secretKeyEntry.getKeyId();
    }

    /**
     * Gets type.
     *
     * @return int
     */
    public int getType()
    {
        return type;
    }
}
