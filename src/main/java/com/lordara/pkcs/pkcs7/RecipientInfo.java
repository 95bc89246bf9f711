/*
 * Holds one recipient entry of an enveloped message: version, issuer and serial number, key
 * encryption algorithm and encrypted key, moved to and from a SEQUENCE in that order.
 * EnvelopedData.decode creates one per SET OF element, and when encoding with a DEREncoder it
 * sorts the recipients by the bytes this encode produces.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.IssuerAndSerialNumber;

/**
 *
 * RecipientInfo ::= SEQUENCE {version Version,
 *  issuerAndSerialNumber IssuerAndSerialNumber,
 *  keyEncryptionAlgorithm AlgorithmIdentifier,
 *  encryptedKey EncryptedKey}
 * </pre>
 */
public class RecipientInfo implements ASN1Type
{
  // Fields

  private int                   version;
  private IssuerAndSerialNumber issuerAndSerial;
  private AlgorithmID           keyEncryptionAlgorithm;
  private byte[]                encryptedKey;


  // Constructor

  public RecipientInfo ( )
  {
    this.version                = 0;
    this.issuerAndSerial        = new IssuerAndSerialNumber();
    // Decode overwrites the issuer, serial and algorithm objects in place, so these defaults only
    // reach the output for a recipient that was never decoded.
    this.keyEncryptionAlgorithm = new AlgorithmID( "RSA", null); // AlgorithmIdentifier; // set it to RSA
  }

  //------------------------------------------------
  // interface ASN1Type
  //------------------------------------------------

  @Override
  public void decode(ASN1Decoder dec)
  {
    int seq = dec.beginSequence();

    this.version = dec.readInt();
          this.issuerAndSerial.decode(dec);
    this.keyEncryptionAlgorithm.decode(dec);
    this.encryptedKey = dec.readOctetString();

    dec.endConstructed(seq);
  }

  @Override
  public void encode(ASN1Encoder enc) throws ASN1Exception
  {
    int seq = enc.beginSequence();

    enc.writeInt(this.version);
    this.issuerAndSerial.encode(enc);
    this.keyEncryptionAlgorithm.encode(enc);
    enc.writeOctetString(this.encryptedKey);

    enc.endConstructed(seq);
  }
};
