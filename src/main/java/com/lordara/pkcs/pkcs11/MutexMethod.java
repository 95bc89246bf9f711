package com.lordara.pkcs.pkcs11;

/**
 * Method for locking methods.
 */
public interface MutexMethod
{
}
