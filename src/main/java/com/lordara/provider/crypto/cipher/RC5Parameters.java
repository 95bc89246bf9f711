/*
 * Holds the RC5 version, round count, word size and optional IV, and converts them to and from an
 * ASN.1 sequence and an RC5ParameterSpec. Byte input goes through init(byte[]), which BER-decodes
 * into the fields, and getEncoded4 DER-encodes them back; both rethrow ASN1Exception as
 * IOException carrying its text. The fields are range-checked only inside decode and encode, so
 * values set through init(AlgorithmParameterSpec) are first tested when they are encoded. The
 * variants that take a format ignore it and use the same ASN.1 path.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.cryptox.spec.RC5ParameterSpec;
import com.lordara.provider.AutoJCE;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class RC5Parameters
  extends AlgorithmParametersSpi
  implements ASN1Type
{
  protected int version;
  protected int rounds;
  protected int wordSize;
  protected byte[] iv = null;
  
  @Override
  protected AlgorithmParameterSpec getParameterSpec(Class specClass)
    throws InvalidParameterSpecException
  {
    // The requested class must be RC5ParameterSpec or a subclass of it, but the object returned is
    // always a plain RC5ParameterSpec.
    if (!RC5ParameterSpec.class.isAssignableFrom(specClass)) {
      throw new InvalidParameterSpecException("Not a RC5ParameterSpec assignable spec");
    }
    if (this.iv != null) {
      return new RC5ParameterSpec(this.version, this.rounds, this.wordSize, this.iv);
    }
    return new RC5ParameterSpec(this.version, this.rounds, this.wordSize);
  }
  
  @Override
  public void decode(ASN1Decoder decoder)
    throws ASN1Exception
  {
    int seq = decoder.beginSequence();
    this.version = decoder.readInt();
    if (this.version != 16) {
      throw new ASN1Exception("RC5 version is not recognized.");
    }
    this.rounds = decoder.readInt();
    if ((this.rounds < 8) || (this.rounds > 127)) {
      throw new ASN1Exception("RC5 number of rounds out of bound: " + this.rounds);
    }
    int blockSizeBits = decoder.readInt();
    // Any width from 64 to 128 bits passes, not only 64 or 128; for example, 64 gives a wordSize
    // of 32 and 128 gives 64.
    if ((blockSizeBits < 64) || (blockSizeBits > 128)) {
      throw new ASN1Exception("RC5 block size in bits out of bound: " + blockSizeBits);
    }
    // the block holds two words
    this.wordSize = (blockSizeBits / 2);
    // When the sequence is not yet finished, the remaining element is read as the IV; otherwise
    // any earlier IV is cleared, so a reused object does not keep it.
    if (!decoder.endConstructed(2)) {
      this.iv = decoder.readOctetString();
    } else {
      this.iv = null;
    }
    decoder.endConstructed(seq);
  }
  
  @Override
  public void encode(ASN1Encoder encoder)
    throws ASN1Exception
  {
    int seq = encoder.beginSequence();
    // These checks use the same ranges as decode and run between writes, so endConstructed is
    // reached only when every field passes.
    if (this.version != 16) {
      throw new ASN1Exception("RC5 version is not recognized(0x10).");
    }
    encoder.writeInt(this.version);
    if ((this.rounds < 8) || (this.rounds > 127)) {
      throw new ASN1Exception("RC5 number of rounds out of bound(8-127): " + this.rounds);
    }
    encoder.writeInt(this.rounds);
    if ((this.wordSize * 2 < 64) || (this.wordSize * 2 > 128)) {
      throw new ASN1Exception("RC5 block size in bits out of bound(64,128): " + 2 * this.wordSize);
    }
    encoder.writeInt(this.wordSize * 2);
    // The IV is left out when it is null, which is the case that decode reads back as having no
    // IV.
    if (this.iv != null) {
      encoder.writeOctetString(this.iv);
    }
    encoder.endConstructed(seq);
  }
  
  @Override
  protected void init(AlgorithmParameterSpec paramSpec)
    throws InvalidParameterSpecException
  {
    paramSpec = (AlgorithmParameterSpec)AutoJCE.convertToJcex(paramSpec);
    if (!(paramSpec instanceof RC5ParameterSpec)) {
      throw new InvalidParameterSpecException("Not a RC5ParameterSpec");
    }
    this.version = ((RC5ParameterSpec)paramSpec).getVersion();
    this.rounds = ((RC5ParameterSpec)paramSpec).getRounds();
    this.wordSize = ((RC5ParameterSpec)paramSpec).getWordSize();
    this.iv = ((RC5ParameterSpec)paramSpec).getIV();
  }
  
  @Override
  protected void init(byte[] params)
    throws IOException
  {
    try
    {
      decode(new BERDecoder(params));
    }
    catch (ASN1Exception e)
    {
      throw new IOException(e.toString());
    }
  }
  
  @Override
  protected void init(byte[] params, String format)
    throws IOException
  {
    init(params);
  }
  
  @Override
  protected byte[] getEncoded4()
    throws IOException
  {
    try
    {
      DEREncoder der = new DEREncoder();
      encode(der);
      return der.toByteArray2();
    }
    catch (ASN1Exception e)
    {
      throw new IOException(e.toString());
    }
  }
  
  @Override
  protected byte[] getEncoded3(String format)
    throws IOException
  {
    return getEncoded4();
  }
  
  @Override
  protected String describe()
  {
    return "Lordara RC5Parameters (ASN.1 Encoding) see RFC 2040";
  }
}
