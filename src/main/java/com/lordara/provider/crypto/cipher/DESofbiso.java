/*
 * Supplies OFBISOWrapper with the provider's unpadded single DES ECB engine for producing
 * keystream blocks.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class DESofbiso extends OFBISOWrapper {
    public DESofbiso() {
        super(Cipher.getInstance("DES/ECB/NoPadding", LordaraProvider.providerName));
    }
}
