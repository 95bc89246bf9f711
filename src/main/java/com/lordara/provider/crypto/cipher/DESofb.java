/*
 * Supplies OFBWrapper with the provider's unpadded single DES ECB engine for keystream generation.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class DESofb extends OFBWrapper {
    public DESofb() {
        super(Cipher.getInstance("DES/ECB/NoPadding", LordaraProvider.providerName));
    }
}
