/*
 * An empty public class named Cipher with no fields or methods.
 */
package com.lordara.core.wrapper.crypto;

public class Cipher {

}
