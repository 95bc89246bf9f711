/*
 * Generates random RC5 keys: an init call sets the random source and the key length in bytes, and
 * generateKey fills that many random bytes into a new RC5Key.
 */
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
    // Falls back to a new SecureRandom when no init has run or an init was given a null source.
    if (this.random == null) {
      this.random = new SecureRandom();
    }
    byte[] key = new byte[this.keyLength];
    this.random.nextBytes(key);
    return new RC5Key(key);
  }
  
  @Override
  protected void init(int keySize, SecureRandom random)
  {
    this.random = random;
    // Bits become bytes by integer division, so 128 gives 16, while 100 is cut down to 12 bytes
    // (96 bits).
    this.keyLength = (keySize / 8);
  }
  
  @Override
  protected void init(SecureRandom random)
  {
    this.random = random;
    this.keyLength = 16;
  }
  
  @Override
  protected void init(AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    if (params != null) {
      throw new InvalidAlgorithmParameterException("No need param");
    }
    this.random = random;
    this.keyLength = 16;
  }
}
