/*
 * Empty key specification type with no fields, checks or behaviour of its own.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.KeySpec;

public class ECDSAKeySpec implements KeySpec {

    public ECDSAKeySpec() {}

}
