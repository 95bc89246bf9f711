/*
 * Builds a Cipher over the identity spi. Every NullCipher shares the one static spi instance and
 * passes a null provider.
 */
package com.lordara.cryptox;

import java.security.Provider;

public class NullCipher extends Cipher {
    private static NullCipher$NullCipherSpi cipherSpi = new NullCipher$NullCipherSpi();
    private static Provider provider = null;
    private static String algorithm = "";

    public NullCipher() {
        super(cipherSpi, provider, algorithm);
    }
}
