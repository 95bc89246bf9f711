/*
 * Key specification holding key bytes; getKeyBytes returns the stored array itself, without
 * copying.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.spec.KeySpec;

public class AriaKeySpec implements Zeroizable, KeySpec {

    private byte[] keyBytes;

    public byte[] getKeyBytes() {
        return this.keyBytes;
    }
}
