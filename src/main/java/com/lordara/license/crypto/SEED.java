package com.lordara.license.crypto;

/**
 * Base of the licence code's SEED-based ciphers.
 */
public class SEED {
}
