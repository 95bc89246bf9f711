/*
 * Abstract base for keystore implementations such as LordaraKeyStore, with only a no-argument
 * constructor.
 */
package com.lordara.keystore;

public abstract class EnhancedKeyStoreSpi {
    public EnhancedKeyStoreSpi(){
    }
}
