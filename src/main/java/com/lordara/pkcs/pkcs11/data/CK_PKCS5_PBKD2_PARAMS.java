/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.lordara.pkcs.pkcs11.data;

public class CK_PKCS5_PBKD2_PARAMS {
}
