package com.lordara.provider.crypto.spec;

import com.lordara.provider.crypto.interfaces.ECDSAParams;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Domain parameters of an ECDSA curve y^2 = x^3 + ax + b with base point (gx, gy) of the given
 * order. Through ECDSAParams, ECDSA reads the base point as getP and getA, the coefficient a as
 * getB and the order as getQ.
 */
public class ECDSAParameterSpec implements AlgorithmParameterSpec, ECDSAParams {

    private final int fieldType;
    private final BigInteger a;
    private final BigInteger b;
    private final BigInteger seed;
    private final BigInteger gx;
    private final BigInteger gy;
    private final BigInteger order;
    private final BigInteger cofactor;

    public ECDSAParameterSpec(int fieldType, BigInteger a, BigInteger b, BigInteger seed,
            BigInteger gx, BigInteger gy, BigInteger order, BigInteger cofactor) {
        this.fieldType = fieldType;
        this.a = a;
        this.b = b;
        this.seed = seed;
        this.gx = gx;
        this.gy = gy;
        this.order = order;
        this.cofactor = cofactor;
    }

    public int getFieldType() { return fieldType; }

    public BigInteger getCurveA() { return a; }

    public BigInteger getCurveB() { return b; }

    public BigInteger getSeed() { return seed; }

    public BigInteger getGeneratorX() { return gx; }

    public BigInteger getGeneratorY() { return gy; }

    public BigInteger getOrder() { return order; }

    public BigInteger getCofactor() { return cofactor; }

    /** The base point's x. */
    public BigInteger getP() { return gx; }

    /** The base point's y. */
    public BigInteger getA() { return gy; }

    /** The curve coefficient a. */
    public BigInteger getB() { return a; }

    /** The order of the base point. */
    public BigInteger getQ() { return order; }
}
