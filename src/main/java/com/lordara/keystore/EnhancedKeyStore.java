/*
 * Declares a public class that has no fields or methods.
 */
package com.lordara.keystore;

public class EnhancedKeyStore {
}
