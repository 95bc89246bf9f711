/*
 * Passes this provider's unpadded RC5 ECB cipher to OFBISOWrapper; no padding is selected.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class RC5ofbiso
  extends OFBISOWrapper
{
  public RC5ofbiso()
  {
    super(Cipher.getInstance("RC5/ECB/NoPadding", LordaraProvider.providerName));
  }
}
