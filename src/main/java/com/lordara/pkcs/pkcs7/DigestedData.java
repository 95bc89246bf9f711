/*
 * Carries a version, a digest algorithm, a nested ContentInfo and the digest bytes, and moves them
 * to and from a SEQUENCE in that fixed order on both decode and encode. While decoding, the nested
 * ContentInfo builds its own inner type through PKCS7Factory.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;

public class DigestedData implements PKCS7Type
{
  private int version;
  private AlgorithmID digestAlgorithm;
  private ContentInfo contentInfo;
  private byte[] digest;

  public DigestedData ( )
  {
    // Encoding a freshly built object writes version 0, this default algorithm and an empty
    // ContentInfo; decode replaces the version and fills the algorithm and ContentInfo in place.
    this.version         = 0;
    this.digestAlgorithm = new AlgorithmID("SHA1withRSA"); // SHA algorithm with RSA;
    this.contentInfo     = new ContentInfo();
  }

  //------------------------------------------------
  // interface PKCS7Type
  //------------------------------------------------

  @Override
  public ASN1OID getTypeOid ( ) { return PKCS7Factory.DIGESTED_DATA_OID; }

  //------------------------------------------------
  // interface ASN1Type
  //------------------------------------------------

  @Override
  public void decode ( ASN1Decoder dec ) throws ASN1Exception
  {
    int seq = dec.beginSequence();

              this.version = dec.readInt();
            this.digestAlgorithm.decode(dec);
    contentInfo.decode(dec);
                 this.digest = dec.readOctetString();

    dec.endConstructed(seq);
  }
  @Override
  public void encode ( ASN1Encoder enc ) throws ASN1Exception
  {
    int seq = enc.beginSequence(true);

    enc.writeInt(version);
        this.digestAlgorithm.encode(enc);
    contentInfo.encode(enc);
    enc.writeOctetString(this.digest);

    enc.endConstructed(seq);
  }

};
