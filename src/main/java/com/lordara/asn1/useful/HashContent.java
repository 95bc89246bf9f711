package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;

import java.util.Random;

/**
 * Hash content type: an algorithm name and a hashed value.
 */
public class HashContent implements ASN1Type {

  /**
   * Length of hash
   */
  private static int hashLength = 20;

  /**
   * Algorithm used to generate hashed value
   */
  private String algorithm;

  /**
   * Hashed value
   */
  private ASN1BitString hash;

  /**
   * Fills the hashed value with random bytes.
   */
  public HashContent() {
    // The hash starts as hashLength (20) bytes, i.e. 160 bits, from java.util.Random. algorithm
    // stays null until decode sets it.
    Random r = new Random();
    byte hashedBytes[] = new byte[hashLength];
    r.nextBytes(hashedBytes);
    hash = new ASN1BitString();
    hash.setBytes(hashedBytes);
  }

  /**
   * Decodes this type from the given decoder.
   *
   * @param decoder the decoder to read from
   */
  @Override
  public void decode(ASN1Decoder decoder)  {
    int mark = decoder.beginSequence();
    algorithm =decoder.readPrintableString();
    hash = decoder.readBitString();
    decoder.endConstructed(mark);
  }

  /**
   * Encodes this object into the give encoder.
   *
   * @param encoder encoder to write to
   */
  @Override
  public void encode(ASN1Encoder encoder)  {
    int mark = encoder.beginSequence();
    encoder.writePrintableString(algorithm);
    encoder.writeBitString(hash);
    encoder.endConstructed(mark);
  }


}
