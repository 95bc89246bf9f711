package com.lordara.provider.crypto.cipher;

/**
 * The "SSSS"/"SEEDX" block cipher. The provider gives it the SEED key factory and key generator,
 * so it runs the SEED engine.
 */
public class SSSS extends Seed {
}
