/*
 * Turns key specs and other secret keys into RC5Key objects. engineGenerateSecret hands every spec
 * to generateSecretKey, which either takes an RC5KeySpec's bytes directly or converts a standard
 * SecretKeySpec with AutoJCE.convertToJcex and checks it first. engineTranslateKey rebuilds a key
 * from another key's encoded bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.RC5KeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class RC5KeyFactory
  extends SecretKeyFactorySpi
{
  @Override
  protected SecretKey generateSecretKey(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    if ((keySpec instanceof RC5KeySpec)) {
      return new RC5Key(((RC5KeySpec)keySpec).getKey());
    }
    if ((keySpec instanceof SecretKeySpec))
    {
      com.lordara.cryptox.spec.SecretKeySpec secretKeySpec =
        (com.lordara.cryptox.spec.SecretKeySpec)AutoJCE.convertToJcex(keySpec);
      // This is a substring match, so a name such as "RC5/CBC/PKCS5Padding" passes as well as
      // "RC5"; engineTranslateKey instead requires the exact name "RC5".
      if (secretKeySpec.getAlgorithm().indexOf("RC5") == -1) {
        throw new InvalidKeySpecException("SecretKeySpec not for RC5");
      }
      // Only the "RAW" format is accepted, because the encoded bytes are passed straight into
      // RC5Key.
      if (!"RAW".equals(secretKeySpec.getFormat())) {
        throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
      }
      return new RC5Key(secretKeySpec.getEncoded());
    }
    throw new InvalidKeySpecException(keySpec.getClass().getName() + " not valid for RC5.");
  }
  
  @Override
  protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    return generateSecretKey(keySpec);
  }
  
  @Override
  protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key)
    throws InvalidKeyException
  {
    if (!key.getAlgorithm().equals("RC5")) {
      throw new InvalidKeyException("not a RC5 key");
    }
    return new RC5Key(key.getEncoded());
  }
}
