/*
 * Subclass-only spec whose prime and exponent sizes are both zero.
 */
package com.lordara.cryptox.spec;

public class DHGenParameterSpec extends javax.crypto.spec.DHGenParameterSpec {
    protected DHGenParameterSpec() {
        super(0, 0);
    }
}
