package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.spec.PBEKeySpec;

/**
 * A password for the PKCS#12 key derivation, which takes it as BMPString bytes.
 */
public class PBEKeySpec16 extends PBEKeySpec {

    public PBEKeySpec16(char[] password) {
        super(password);
    }
}
