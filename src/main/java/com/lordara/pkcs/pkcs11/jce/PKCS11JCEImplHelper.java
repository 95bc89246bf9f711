/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordara.pkcs.pkcs11.jce;

public class PKCS11JCEImplHelper {
}
