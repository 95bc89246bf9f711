package com.lordara.provider.crypto.spec;

import java.security.spec.EncodedKeySpec;

/**
 * An RSA private key as the DER of a PKCS#1 RSAPrivateKey.
 */
public class PKCS1EncodedPrivateKeySpec extends EncodedKeySpec {

    public PKCS1EncodedPrivateKeySpec(byte[] encodedKey) {
        super(encodedKey);
    }

    public String getFormat() {
        return "PKCS#1";
    }
}
