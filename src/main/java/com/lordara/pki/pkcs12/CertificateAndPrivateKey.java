/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lordara.pki.pkcs12;

public class CertificateAndPrivateKey
{
}
