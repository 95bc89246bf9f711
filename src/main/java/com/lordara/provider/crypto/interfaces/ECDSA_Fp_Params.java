/*
 * Extends ECDSAParams without adding members, giving it a separate type name.
 */
package com.lordara.provider.crypto.interfaces;

public interface ECDSA_Fp_Params extends ECDSAParams {
}
