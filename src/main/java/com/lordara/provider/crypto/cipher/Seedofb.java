/*
 * Wraps the provider's unpadded ECB SEED cipher in OFBWrapper to run it in OFB mode.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class Seedofb extends OFBWrapper 
{
   public Seedofb()
     {
        super(Cipher.getInstance("SEED/ECB/NoPadding",
				LordaraProvider.providerName));
     }
}
