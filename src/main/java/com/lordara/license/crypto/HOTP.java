package com.lordara.license.crypto;

/**
 * One-time password generator (RFC 4226) of the licence code; CryptoService only holds a field of this type.
 */
public class HOTP {
}
