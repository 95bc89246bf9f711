/*
 * Supplies OFBWrapper with the provider's unpadded DESede ECB engine, whose block encryptions
 * produce the OFB keystream.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class DESedeofb extends OFBWrapper {
    public DESedeofb() {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.providerName));
    }
}
