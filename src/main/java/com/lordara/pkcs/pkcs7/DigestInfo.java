/*
 * Reads and writes a DigestInfo as a SEQUENCE holding an algorithm identifier followed by the
 * digest bytes, with decode and encode visiting the two fields in the same order.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * A PKCS1 digest information
 * <pre>
 * DigestInfo ::= SEQUENCE
 *          {
 *      digestAlgorithm          AlgorithmIdentifier
 *      digest                   OCTET STRING
 *        }
 * </pre>
 */
public class DigestInfo implements ASN1Type
{
  // Fields

  private AlgorithmID algorithm;
  private byte[] digest;


  // Constructor

  public DigestInfo()
  {
    // Decoding overwrites this default in place, so it only reaches the output when the object is
    // encoded without a prior decode.
    this.algorithm = new AlgorithmID("SHA1withRSA");
  }


  //------------------------------------------------
  // interface ASN1Type
  //------------------------------------------------

  @Override
  public void decode(ASN1Decoder dec)
  {
    int seq = dec.beginSequence();

      this.algorithm.decode(dec);
    this.digest = dec.readOctetString();

    dec.endConstructed(seq);
  }

  @Override
  public void encode(ASN1Encoder enc)
  {
    int seq = enc.beginSequence();

    this.algorithm.encode(enc);
    enc.writeOctetString(this.digest);

    enc.endConstructed(seq);
  }

};
