/*
 * Passes this provider's unpadded RC5 ECB cipher to CFBWrapper; no padding is selected.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class RC5cfb
  extends CFBWrapper
{
  public RC5cfb()
  {
    super(Cipher.getInstance("RC5/ECB/NoPadding", LordaraProvider.providerName));
  }
}
