package com.lordara.cryptox;

/**
 * Marker for the secret keys of this provider.
 */
public interface SecretKey extends javax.crypto.SecretKey
{
}
