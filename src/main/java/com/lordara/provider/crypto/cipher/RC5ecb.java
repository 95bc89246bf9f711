/*
 * Builds an RC5 cipher on ECBWrapper around this provider's unpadded RC5 ECB cipher, then selects
 * PKCS5Padding.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.provider.crypto.LordaraProvider;

public class RC5ecb
  extends ECBWrapper
{
  public RC5ecb()
    throws NoSuchPaddingException
  {
    super(Cipher.getInstance("RC5/ECB/NoPadding", LordaraProvider.providerName));
    engineSetPadding("PKCS5Padding");
  }
}
