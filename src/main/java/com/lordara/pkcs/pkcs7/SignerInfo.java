package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;
import com.lordara.asn1.useful.IssuerAndSerialNumber;

/**
 PKCS#7 <b>SignerInfo</b> content type.
 * These are used by <b>SignedData</b> and <b>SignedAndEnvelopedData</b>.
 </p>
 <pre>
 SignerInfo ::= SEQUENCE {
     version Version,
     issuerAndSerialNumber IssuerAndSerialNumber,
     digestAlgorithm DigestAlgorithmIdentifier,
     authenticatedAttributes
 	 [0] IMPLICIT Attributes OPTIONAL,
     digestEncryptionAlgorithm
	 EncryptionAlgorithm,
     encryptedDigest EncryptedDigest,
     unauthenticatedAttributes
 	 [1] IMPLICIT Attributes OPTIONAL 
 }
 DigestAlgorithmIdentifier ::= AlgorithmIdentifier
 DigestEncryptionAlgorithmIdentifier ::= AlgorithmIdentifier
 EncryptedDigest ::= OCTET STRING 
 </pre>
 </p>
 
 @see SignedData
 @see SignedAndEnvelopedData */
public class SignerInfo implements ASN1Type
{
    /**
     * The version.
     */
    private int version = 1;

    /**
     * Specifies the signer.
     */
    private IssuerAndSerialNumber issuerAndSerialNumber;

    /**
     * Digest Algorithm Identifier.
     */
    private AlgorithmID digestAlgorithm = new AlgorithmID("SHA1", null);

    /**
     * Authenticated Attributes.
     */
    private Attributes authenticatedAttributes = null;

    /**
     * The identifier of the algorithm that is used to encrypt
     * the digest.
     */
    private AlgorithmID digestEncryptionAlgorithm = new AlgorithmID("RSA", null);

    /**
     * The encrypted message digest.
     */
    private byte[] encryptedDigest;

    /**
     * Unauthenticated Attributes.
     */
    private Attributes unauthenticatedAttributes = null;

    /**
     * The basic constructor.
     */
    public SignerInfo() { 
      // Created up front because decode fills it in place.
      issuerAndSerialNumber = new IssuerAndSerialNumber();
    }
    
		
    public AlgorithmID getDigestAlgorithm ()
    {
        return digestAlgorithm;
    }	  

    /**
     * Searches the unauthenticated attributes only. They must be present, or the call throws
     * NullPointerException.
     */
    public Attribute getAttribute(String oidStr) {
      return unauthenticatedAttributes.findByType(oidStr);
    }

    /**
     * SignedData overwrites this with its own version on every encode.
     */
    public void setVersion(int estimated)
    {
      version = estimated;
    }

    @Override
    public void decode (ASN1Decoder decoder)
    {
      int bookMark = decoder.beginSequence();

      version = decoder.readInt();
      issuerAndSerialNumber.decode(decoder);
      // Decodes into the existing object, replacing the SHA1 default. The RSA default of the
      // digest encryption algorithm is replaced the same way below.
      digestAlgorithm.decode(decoder);

      // Each optional field is recognised by its context tag before the mandatory field that
      // follows, so this order must match the ASN.1 structure.
      if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0))) 
        authenticatedAttributes = null ;
      else {
        decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
        authenticatedAttributes = new Attributes();
        authenticatedAttributes.decode(decoder);
      }

      digestEncryptionAlgorithm.decode(decoder);

      byte[] enc = decoder.readOctetString();
      encryptedDigest = enc;

      if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(1))) 
        unauthenticatedAttributes = null;
      else {
        decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
        unauthenticatedAttributes = new Attributes();
        unauthenticatedAttributes.decode(decoder);
      }

      decoder.endConstructed(bookMark);
    }
 
    @Override
    public void encode (ASN1Encoder e) throws ASN1Exception
    {
      encode(e, false);
    }

    public void encode(ASN1Encoder encoder, boolean pruneAuthAttrAfterCounterSigning) 
      throws ASN1Exception
    {
        int marker = encoder.beginSequence();
        // Add version number.
        encoder.writeInt(version);
        // Add the IssuerAndSerialNumber.
        issuerAndSerialNumber.encode(encoder);

        // Add the DigestAlgorithm
        digestAlgorithm.encode(encoder);

        // Add authenticated Attributes (if they're there)
        if (authenticatedAttributes != null) {
          encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
          authenticatedAttributes.encode(encoder);
        }

        // Add the digest encryption algorithm  
        digestEncryptionAlgorithm.encode(encoder);

        // Add the encrypted digest 
        encoder.writeOctetString(encryptedDigest);

        // Add unauthenticated Attributes (if they're there)
        if (unauthenticatedAttributes != null) {
          // With pruning on, the [1] set is written only if it lacks the attribute under the OID
          // below. If that attribute is present, the set is left out and the field is cleared, so
          // later encodes of this instance omit it as well.
          if (pruneAuthAttrAfterCounterSigning) {
            Attribute stacAttr = getAttribute("1.3.6.1.4.1.7150.3.1");
            if (stacAttr == null) {
              encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
              unauthenticatedAttributes.encode(encoder);
            }
            else
              unauthenticatedAttributes = null;
          }
          else {
            encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
            unauthenticatedAttributes.encode(encoder);
          }
        }

        // Patch length.
        encoder.endConstructed(marker);
    }

}
