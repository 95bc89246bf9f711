/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lordara.pki.pkcs12;

class PKCS12KeyStore$PrivKeyAndDate {
}
