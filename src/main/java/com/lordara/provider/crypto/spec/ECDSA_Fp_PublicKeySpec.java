/*
 * Adds no fields or methods to ECDSAKeySpec, so it differs only by type.
 */
package com.lordara.provider.crypto.spec;

public class ECDSA_Fp_PublicKeySpec extends ECDSAKeySpec {

}
