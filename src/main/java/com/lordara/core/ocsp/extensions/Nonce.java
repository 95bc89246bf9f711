/*
 * Carries a nonce as the raw, unwrapped extension value; preEncode and postDecode share one array
 * reference between nonceValue and value, and a null nonce skips encoding.
 */
package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.useful.Extension;

public class Nonce extends Extension {
    private byte nonceValue[];

    public Nonce() {
        setOid("1.3.6.1.5.5.7.48.1.2");
        setCritical(false);
    }

    @Override
    protected void preEncode() {
        value = nonceValue;
    }

    @Override
    protected void postDecode() {
        nonceValue = value;
    }

    @Override
    protected boolean skipEncoding() {
        return nonceValue == null;
    }
}
