package com.lordara.pkcs.pkcs11;

/**
 * Default Mutex Method.
 */
public class DefaultMutexMethod  implements MutexMethod {
}
