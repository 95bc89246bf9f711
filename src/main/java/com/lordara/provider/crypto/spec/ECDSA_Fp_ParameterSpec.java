/*
 * Adds the field prime to the curve parameter spec; every other value, including the field type
 * code, goes unchanged to the parent constructor, in a different argument order.
 */
package com.lordara.provider.crypto.spec;

import java.math.BigInteger;

public class ECDSA_Fp_ParameterSpec extends ECDSAParameterSpec {

    // Prime for p, a big prime number.
    private BigInteger prime;

    public BigInteger getPrime() {
        return prime;
    }

    public ECDSA_Fp_ParameterSpec(BigInteger Prime, int fieldType, BigInteger CurveA, BigInteger Seed,
            BigInteger SecondSeed, BigInteger CurveB, BigInteger GeneratorX, BigInteger Order, BigInteger Cofactor) {
        super(fieldType, CurveA, Seed, SecondSeed, CurveB, GeneratorX, Order, Cofactor);
        this.prime = Prime;
    }

}
