package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class RC5KeyGenerator
  extends KeyGeneratorSpi
{
  SecureRandom random;
  /**
   * Length in bytes; the default of 16 is a 128-bit key.
   */
  private int keyLength = 16;
  
  @Override
  protected SecretKey generateKey()
  {
    // A SecureRandom is created on first use when none was supplied, including after an init call
    // given null.
    if (this.random == null) {
      this.random = new SecureRandom();
    }
    byte[] arrayOfByte = new byte[this.keyLength];
    this.random.nextBytes(arrayOfByte);
    return new RC5Key(arrayOfByte);
  }
  
  @Override
  protected void init(int paramInt, SecureRandom paramSecureRandom)
  {
    this.random = paramSecureRandom;
    // Bits become bytes with truncation: 128 gives 16, 100 gives 12, and anything below 8 gives a
    // zero-length key.
    this.keyLength = (paramInt / 8);
  }
  
  @Override
  protected void init(SecureRandom paramSecureRandom)
  {
    this.random = paramSecureRandom;
    this.keyLength = 16;
  }
  
  @Override
  protected void init(AlgorithmParameterSpec paramAlgorithmParameterSpec, SecureRandom paramSecureRandom)
    throws InvalidAlgorithmParameterException
  {
    if (paramAlgorithmParameterSpec != null) {
      throw new InvalidAlgorithmParameterException("No need param");
    }
    this.random = paramSecureRandom;
    this.keyLength = 16;
  }
}
