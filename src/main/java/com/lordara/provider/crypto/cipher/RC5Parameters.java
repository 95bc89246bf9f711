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
  /**
   * Half the block size in bits; the encoded form carries the block size, 2 * wordSize.
   */
  protected int wordSize;
  protected byte[] iv = null;
  
  @Override
  protected AlgorithmParameterSpec getParameterSpec(Class paramClass)
    throws InvalidParameterSpecException
  {
    if (!RC5ParameterSpec.class.isAssignableFrom(paramClass)) {
      throw new InvalidParameterSpecException("Not a RC5ParameterSpec assignable spec");
    }
    // With no IV, the spec is built without one.
    if (this.iv != null) {
      return new RC5ParameterSpec(this.version, this.rounds, this.wordSize, this.iv);
    }
    return new RC5ParameterSpec(this.version, this.rounds, this.wordSize);
  }
  
  @Override
  public void decode(ASN1Decoder paramASN1Decoder)
    throws ASN1Exception
  {
    int i = paramASN1Decoder.beginSequence();
    this.version = paramASN1Decoder.readInt();
    // Decode and encode enforce the same version and bounds, so decoded values always re-encode.
    if (this.version != 16) {
      throw new ASN1Exception("RC5 version is not recognized.");
    }
    this.rounds = paramASN1Decoder.readInt();
    if ((this.rounds < 8) || (this.rounds > 127)) {
      throw new ASN1Exception("RC5 number of rounds out of bound: " + this.rounds);
    }
    int j = paramASN1Decoder.readInt();
    if ((j < 64) || (j > 128)) {
      throw new ASN1Exception("RC5 block size in bits out of bound: " + j);
    }
    // the block holds two words
    this.wordSize = (j / 2);
    // The IV is an optional trailing field; clearing it when absent keeps a reused instance from
    // carrying an earlier IV.
    if (!paramASN1Decoder.endConstructed(2)) {
      this.iv = paramASN1Decoder.readOctetString();
    } else {
      this.iv = null;
    }
    paramASN1Decoder.endConstructed(i);
  }
  
  @Override
  public void encode(ASN1Encoder paramASN1Encoder)
    throws ASN1Exception
  {
    int i = paramASN1Encoder.beginSequence();
    if (this.version != 16) {
      throw new ASN1Exception("RC5 version is not recognized(0x10).");
    }
    paramASN1Encoder.writeInt(this.version);
    if ((this.rounds < 8) || (this.rounds > 127)) {
      throw new ASN1Exception("RC5 number of rounds out of bound(8-127): " + this.rounds);
    }
    paramASN1Encoder.writeInt(this.rounds);
    // The doubled word size must lie in 64..128, so wordSize itself in 32..64.
    if ((this.wordSize * 2 < 64) || (this.wordSize * 2 > 128)) {
      throw new ASN1Exception("RC5 block size in bits out of bound(64,128): " + 2 * this.wordSize);
    }
    paramASN1Encoder.writeInt(this.wordSize * 2);
    // Omitted when null, matching the optional field decode accepts.
    if (this.iv != null) {
      paramASN1Encoder.writeOctetString(this.iv);
    }
    paramASN1Encoder.endConstructed(i);
  }
  
  @Override
  protected void init(AlgorithmParameterSpec paramAlgorithmParameterSpec)
    throws InvalidParameterSpecException
  {
    // No range checks here; a bad version, round count or word size surfaces only when getEncoded
    // runs.
    paramAlgorithmParameterSpec = (AlgorithmParameterSpec)AutoJCE.convertToJcex(paramAlgorithmParameterSpec);
    if (!(paramAlgorithmParameterSpec instanceof RC5ParameterSpec)) {
      throw new InvalidParameterSpecException("Not a RC5ParameterSpec");
    }
    this.version = ((RC5ParameterSpec)paramAlgorithmParameterSpec).getVersion();
    this.rounds = ((RC5ParameterSpec)paramAlgorithmParameterSpec).getRounds();
    this.wordSize = ((RC5ParameterSpec)paramAlgorithmParameterSpec).getWordSize();
    this.iv = ((RC5ParameterSpec)paramAlgorithmParameterSpec).getIV();
  }
  
  @Override
  protected void init(byte[] paramArrayOfByte)
    throws IOException
  {
    try
    {
      decode(new BERDecoder(paramArrayOfByte));
    }
    catch (ASN1Exception localASN1Exception)
    {
      // Only the message text survives; the ASN1Exception is not attached as the cause.
      throw new IOException(localASN1Exception.toString());
    }
  }
  
  @Override
  protected void init(byte[] paramArrayOfByte, String paramString)
    throws IOException
  {
    // The format name is ignored; input is always read as BER.
    init(paramArrayOfByte);
  }
  
  @Override
  protected byte[] getEncoded4()
    throws IOException
  {
    try
    {
      DEREncoder localDEREncoder = new DEREncoder();
      encode(localDEREncoder);
      return localDEREncoder.toByteArray2();
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new IOException(localASN1Exception.toString());
    }
  }
  
  @Override
  protected byte[] getEncoded3(String paramString)
    throws IOException
  {
    // The format name is ignored; output is always DER.
    return getEncoded4();
  }
  
  @Override
  protected String describe()
  {
    return "Lordara RC5Parameters (ASN.1 Encoding) see RFC 2040";
  }
}
