/*
 * Wraps the provider's unpadded ECB SEED cipher in OFBISOWrapper to give that wrapper's feedback
 * mode.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class Seedofbiso extends OFBISOWrapper 
{
   public Seedofbiso()
     {
        super(Cipher.getInstance("SEED/ECB/NoPadding",
				LordaraProvider.providerName));
     }
}
