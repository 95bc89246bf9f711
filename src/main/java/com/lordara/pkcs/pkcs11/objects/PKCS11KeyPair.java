/*
 * Class with no fields or methods; it holds no state.
 */
package com.lordara.pkcs.pkcs11.objects;

public class PKCS11KeyPair
{
}
