/*
 * Holds the body of a keystore: a version, optional issuer and owner names, a list of
 * KeyStoreEntry records and optional extensions, read and written as one ASN.1 SEQUENCE. While
 * decoding, each entry is appended to the list and also filed by addEntry into lookup tables keyed
 * by alias, by subject key identifier and by issuer and serial number, with separate tables per
 * entry type. The list is what encode writes back. The tables are derived from it and are filled
 * only during decode.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * TBMKeyStore class.
 */
public class TBMKeyStore
    implements ASN1Type
{
    private int version;
    private Name issuer;
    private Name owner;
    private Vector entries;
    private Extensions extensions;
    /**
     * Tables for type 0 entries, keyed by issuer and serial, by subject key identifier as a
     * String, and by alias.
     */
    private Hashtable certsByIssuerSerial;
    private Hashtable certsBySubjectKeyId;
    private Hashtable certsByAlias;
    /**
     * The same three kinds of key, for type 1 entries, which carry a single certificate.
     */
    private Hashtable caCertsByIssuerSerial;
    private Hashtable caCertsBySubjectKeyId;
    private Hashtable caCertsByAlias;
    /**
     * Type 2 entries, keyed by their key identifier as a String and by alias.
     */
    private Hashtable secretKeysByKeyId;
    private Hashtable secretKeysByAlias;

    /**
     * Constructs a TBMKeyStore.
     */
    public TBMKeyStore()
    {
        version = 0;
        issuer = null;
        owner = null;
        entries = new Vector();
        extensions = null;
        certsByIssuerSerial = new Hashtable();
        certsBySubjectKeyId = new Hashtable();
        certsByAlias = new Hashtable();
        caCertsByIssuerSerial = new Hashtable();
        caCertsBySubjectKeyId = new Hashtable();
        caCertsByAlias = new Hashtable();
        secretKeysByKeyId = new Hashtable();
        secretKeysByAlias = new Hashtable();
    }

    /**
     * Files an entry under each key for its type. The list keeps every entry, but a Hashtable
     * holds one value per key, so a later entry with the same alias, key identifier or issuer and
     * serial replaces the earlier one in that table.
     */
    private void addEntry(KeyStoreEntry entry)
    {
        entries.addElement(entry);
        Certificate cert;
        IssuerAndSerialNumber iasn;
        switch(entry.getType())
        {
        case 0:
            // For type 0 the first certificate in the chain is the one indexed; entries without a
            // chain or without a first certificate go only into the list.
            Certificate certs[] = entry.getCertificateChain();
            if(certs == null)
                break;
            cert = null;
            if(certs[0] != null)
                cert = certs[0];
            if(cert == null)
                break;
            certsByAlias.put(entry.getAlias(), entry);
            // Key identifier bytes become a String in the platform default charset so they can
            // serve as a Hashtable key; equal byte arrays give equal Strings.
            certsBySubjectKeyId.put(new String(getSubjectKeyId(cert)), entry);
            iasn = getIssuerAndSerial(cert);
            certsByIssuerSerial.put(iasn, entry);
            break;
        
        case 1:
            // Type 1 entries are indexed by their single certificate, the same way as the first
            // chain certificate above.
            cert = entry.getCertificate();
            if(cert == null)
                break;
            caCertsByAlias.put(entry.getAlias(), entry);
            caCertsBySubjectKeyId.put(new String(getSubjectKeyId(cert)), entry);
            iasn = getIssuerAndSerial(cert);
            caCertsByIssuerSerial.put(iasn, entry);
            break;

        case 2:
            secretKeysByAlias.put(entry.getAlias(), entry);
            secretKeysByKeyId.put(new String(entry.getSecretKey()), entry);
            break;
        }
    }

    /**
     *
     * @param cert Certificate
     * @return byte
     */
    public static byte[] getSubjectKeyId(Certificate cert)
    {
        byte keyId[] = null;
        // Only X.509 certificates get a key identifier here; any other kind yields null.
        if(!(cert instanceof X509Certificate))
            return null;
        // Reads the subject key identifier extension, OID 2.5.29.14. When it is absent, the key ID
        // falls back to a 20-byte SHA-1 digest of the whole encoded certificate.
        byte extValue[] = ((X509Certificate)cert).getExtensionValue("2.5.29.14");
        if(extValue == null)
            try
            {
                byte encoded[] = cert.getEncoded();
                keyId = MessageDigest.getInstance("SHA1").digest(encoded);
            }
            catch(Exception e)
            {
                // Failures on either path are printed and swallowed, so the method returns null
                // rather than throwing.
                e.printStackTrace();
            }
        else
            try
            {
                keyId = (new SubjectKeyIdentifier(extValue)).getKeyId();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        return keyId;
    }

    /**
     * 
     * @param cert Certificate
     * @return IssuerAndSerialNumber
     */
    public static IssuerAndSerialNumber getIssuerAndSerial(Certificate cert)
    {
        IssuerAndSerialNumber iasn = null;
        if(!(cert instanceof X509Certificate))
            return null;
        X509Certificate x509Cert = (X509Certificate)cert;
        try
        {
            IssuerAndSerialNumber newIasn = new IssuerAndSerialNumber();
            // Builds the key from the issuer DN's string form and the serial number, so two
            // certificates map to the same key only when both agree. Any failure is printed and
            // null is returned.
            newIasn.setIssuerStringAndSerial(x509Cert.getIssuerDN().toString(), x509Cert.getSerialNumber());
            iasn = newIasn;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return iasn;
    }
    
    /**
     * 
     * @param d ASN.1  Decoder
     */
    @Override
    public void decode(ASN1Decoder d)
    {
        int seq = d.beginSequence();
        // A true result from checkOptionalTag here is read as no INTEGER coming next, and version
        // defaults to 0. Because encode always writes the version, a decode and encode round trip
        // makes it explicit.
        if(d.checkOptionalTag(2))
            version = 0;
        else
            version = d.readInt();
        // Issuer and owner are optional names under explicit tags [0] and [1], left null when
        // absent.
        if(d.checkOptionalTag(ASN1Tag.contextSpecific(0)))
        {
            issuer = null;
        } else
        {
            int issuerSeq = d.beginExplicit(ASN1Tag.contextSpecific(0));
            issuer = new Name();
            issuer.decode(d);
            d.endConstructed(issuerSeq);
        }
        if(d.checkOptionalTag(ASN1Tag.contextSpecific(1)))
        {
            owner = null;
        } else
        {
            int ownerSeq = d.beginExplicit(ASN1Tag.contextSpecific(1));
            owner = new Name();
            owner.decode(d);
            d.endConstructed(ownerSeq);
        }
        // Each decoded entry goes through addEntry, so the lookup tables are rebuilt from the
        // encoding. Decoding again into the same instance adds to the existing list and tables.
        int entriesSeq = d.beginSequenceOf();
        while(!d.endConstructed(entriesSeq))
        {
            KeyStoreEntry entry = new KeyStoreEntry();
            entry.decode(d);
            addEntry(entry);
        }
        // Store extensions use context tag [2], unlike the [0] used inside each KeyStoreEntry.
        if(d.checkOptionalTag(ASN1Tag.contextSpecific(2)))
        {
            extensions = null;
        } else
        {
            int extensionsSeq = d.beginExplicit(ASN1Tag.contextSpecific(2));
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
        // The version is always written, even when it is 0.
        e.writeInt(version);
        if(issuer != null)
        {
            int issuerSeq = e.beginConstructed(ASN1Tag.contextSpecific(0));
            issuer.encode(e);
            e.endConstructed(issuerSeq);
        }
        if(owner != null)
        {
            int ownerSeq = e.beginConstructed(ASN1Tag.contextSpecific(1));
            owner.encode(e);
            e.endConstructed(ownerSeq);
        }
        int entriesSeq = e.beginSequence2();
        // Entries are written in list order, which is decode order for a decoded store; the lookup
        // tables are not written.
        for(int index = 0; index < entries.size(); index++)
        {
            KeyStoreEntry tbmKeyStoreEntry = (KeyStoreEntry)entries.elementAt(index);
            tbmKeyStoreEntry.encode(e);
        }

        e.endConstructed(entriesSeq);
        if(extensions != null)
        {
            int extensionsSeq = e.beginConstructed(ASN1Tag.contextSpecific(2));
            extensions.encode(e);
            e.endConstructed(extensionsSeq);
        }
        e.endConstructed(seq);
    }
}
