package com.lordara.keystore;

/**
 * This is the generic keystore exception.
 */
public class EnhancedKeyStoreException extends Exception {
}
