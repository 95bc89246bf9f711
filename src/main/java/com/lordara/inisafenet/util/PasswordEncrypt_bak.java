/*
 * Registers the library crypto provider once when the class loads and holds a constant byte array.
 */
package com.lordara.inisafenet.util;

import com.lordara.provider.crypto.LordaraProvider;

public class PasswordEncrypt_bak {

    private static final byte[] passwordBytes = "Password Encrypt".getBytes();

    static {
        LordaraProvider.register();
    }
}
