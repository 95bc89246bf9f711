/*
 * An interface that declares no methods or constants.
 */
package com.lordara.pkcs.pkcs7;

public interface PKCS7KeyManager
{
}
