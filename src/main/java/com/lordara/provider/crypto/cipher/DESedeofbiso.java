/*
 * Supplies OFBISOWrapper with the provider's unpadded DESede ECB engine, which encrypts the IV to
 * form keystream blocks.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class DESedeofbiso extends OFBISOWrapper {
    public DESedeofbiso() {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.providerName));
    }
}
