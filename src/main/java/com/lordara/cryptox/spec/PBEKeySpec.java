/*
 * Passes the password straight to the javax.crypto PBEKeySpec constructor.
 */
package com.lordara.cryptox.spec;

public class PBEKeySpec extends javax.crypto.spec.PBEKeySpec {
    public PBEKeySpec(char[] password) {
        super(password);
    }
}
