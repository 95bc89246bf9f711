/*
 * Builds a Triple DES cipher in ECB mode on the provider's unpadded DESede engine, then requests
 * PKCS5Padding through engineSetPadding.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.provider.crypto.LordaraProvider;

public class DESedeecb extends ECBWrapper {
    public DESedeecb() throws NoSuchPaddingException {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.providerName));
        engineSetPadding("PKCS5Padding");
    }
}
