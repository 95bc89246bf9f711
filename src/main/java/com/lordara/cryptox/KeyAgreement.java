/*
 * An empty public class with no declared fields or methods.
 */
package com.lordara.cryptox;

public class KeyAgreement {
}
