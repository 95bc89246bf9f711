/*
 * Declares a public class that has no fields or methods.
 */
package com.lordara.inisafenet.util;

public class RSAKeyGenerator {
}
