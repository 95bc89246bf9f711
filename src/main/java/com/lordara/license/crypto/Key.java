package com.lordara.license.crypto;

/**
 * A key of the licence code's RSA classes.
 */
public interface Key {
}
