package com.lordara.provider.crypto.ecdsa;

import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;

import java.math.BigInteger;

/**
 * Affine point over a prime field. The pair (0,0) stands for the point at infinity, so any point
 * with both coordinates zero is treated as infinity.
 */
public class ECPoint {
    /**
     * Cache of 0..15. It must be filled before INFINITY is built, and static initializers run in
     * textual order, so this block has to stay above INFINITY.
     */
    private static BigInteger[] SMALL_INTS = new BigInteger[16];

    static {
        for(long i = 0; i < 16; i++) {
            SMALL_INTS[(int) i] = BigInteger.valueOf(i);
        }
    }
    /**
     * the x coordinate of the point
     */
    private BigInteger x;

    /**
     * the y coordinate of the point
     */
    private BigInteger y;

    /**
     * equals compares only coordinates, so new ECPoint() also matches INFINITY.
     */
    public static final ECPoint INFINITY = new ECPoint(SMALL_INTS[0], SMALL_INTS[0]);
    /**
     * Constructs a new point that has all zero coordinates.
     *
     */
    public ECPoint() {
        this.x = new BigInteger("0");
        this.y = new BigInteger("0");
    }

    /**
     * Constructs a new point with the given coordinates.
     *
     * @param x1 the x coordinate of the point
     * @param y1 the y coordinate of the point
     */
    public ECPoint(BigInteger x1, BigInteger y1) {
        x = new BigInteger(x1.toByteArray());
        y = new BigInteger(y1.toByteArray());
    }

    /**
     * Creates a new point that has the same value the byte-encoded point has.
     *
     * @param encodedPoint the byte encoded point
     * @param parameterSpec EC domain parameters
     */
    public ECPoint(byte[] encodedPoint, ECDSA_Fp_ParameterSpec parameterSpec) {
        byte[] temp;
        int halfLength = encodedPoint.length - 1;

        if (encodedPoint[0] == 2 || encodedPoint[0] == 3) {
            temp = new byte[encodedPoint.length - 1];
            System.arraycopy(encodedPoint, 1, temp, 0, temp.length);

            x = new BigInteger(1, temp);
            BigInteger p = parameterSpec.getPrime();
            BigInteger c = parameterSpec.getCurveA();
            BigInteger e = parameterSpec.getCurveB();
            // Right side of y^2 = x^3 + ax + b; sqrtMod then takes one of its two roots.
            y = x.pow(3).add(c.multiply(x)).add(e).mod(p);
            y = sqrtMod(y, p);

            // First byte 2 selects the even root and 3 the odd one. p - y has the other parity
            // because p is odd.
            if (y.mod(BigInteger.valueOf(2)).intValue() == encodedPoint[0] - 2) {
                // do nothing
            } else {
                y = p.subtract(y);
            }
        } else {
            temp = new byte[halfLength / 2];
            System.arraycopy(encodedPoint, 1, temp, 0, temp.length);
            x = new BigInteger(1, temp);
            System.arraycopy(encodedPoint, halfLength / 2 + 1, temp, 0,
                    temp.length);
            y = new BigInteger(1, temp);
        }

        // Both decoding paths end here, which also rejects coordinates outside 0..p-1.
        if (!isOnCurve(parameterSpec)) {
            throw new IllegalArgumentException("point is not on the curve");
        }
    }

    /**
     * Checks that the coordinates lie in the field and satisfy the curve
     * equation y^2 = x^3 + ax + b (mod p).
     */
    private boolean isOnCurve(ECDSA_Fp_ParameterSpec parameterSpec) {
        BigInteger p = parameterSpec.getPrime();
        if (x.signum() < 0 || x.compareTo(p) >= 0
                || y.signum() < 0 || y.compareTo(p) >= 0) {
            return false;
        }
        BigInteger rhs = x.pow(3).add(parameterSpec.getCurveA().multiply(x))
                .add(parameterSpec.getCurveB()).mod(p);
        return y.multiply(y).mod(p).equals(rhs);
    }


    /**
     * Picks the square-root method by p mod 8. For p = 7 (4u+3) the exponent is 2, and n = 2 gives
     * 4, since 4*4 = 16 = 2 mod 7.
     */
    private BigInteger sqrtMod(BigInteger n, BigInteger p)
    {

        BigInteger x = null;

        // For odd p, bit 1 being set means p = 3 mod 4.
        if (p.testBit(1))
        {
            // p = 4u + 3
            x = n.modPow(p.shiftRight(2).add(BigInteger.ONE), p);
        }
        else if (p.testBit(2))
        {
            // p = 8u + 5
            BigInteger u = p.shiftRight(3);
            // p2 = 2n, v = (2n)^u, i = 2n*v^2, root = n*v*(i-1).
            BigInteger p2 = n.shiftLeft(1).mod(p);
            BigInteger v = p2.modPow(u, p);
            BigInteger i = v.multiply(v).multiply(p2).mod(p);
            x = n.multiply(v).multiply(i.subtract(BigInteger.ONE)).mod(p);
        }
        else
        {
            // p = 8u + 1
            BigInteger u = p.add(BigInteger.ONE).shiftRight(1);
            BigInteger delta = BigInteger.ONE;
            while (true)
            {
                // The Lucas V value for P = delta and Q = n at index (p+1)/2 is halved mod p. When
                // it is odd, adding p first makes the shift exact.
                BigInteger[] seq = lucasSequence(delta, n, u, p);
                BigInteger U = seq[0];
                if (U.testBit(0)) U = U.add(p);
                U = U.shiftRight(1).mod(p);
                if (U.multiply(U).mod(p).compareTo(n) == 0)
                {
                    x = U;
                    break;
                }
                else if (seq[1].compareTo(BigInteger.ONE) > 0 && seq[1].compareTo(p.subtract(BigInteger.ONE)) < 0)
                {
                    // Not a quadratic residue
                    break;
                }
                // This P failed, so the next candidate is tried.
                delta = delta.add(BigInteger.ONE);
            }
        }

        return x;
    }

    /**
     * Returns the Lucas value V and the power of Q reached for index k, modulo n.
     */
    private BigInteger[] lucasSequence(BigInteger P, BigInteger Q,
            BigInteger k, BigInteger n) {
        // Left-to-right ladder keeping Vl = V_m and Vh = V_m+1. A set bit moves to (2m+1, 2m+2), a
        // clear bit to (2m, 2m+1), using V_2m = V_m^2 - 2Q^m.
        int s = k.bitLength();

        BigInteger Vl = new BigInteger("2");
        BigInteger Vh = P;
        BigInteger Ql = BigInteger.ONE;
        BigInteger Qh = BigInteger.ONE;

        for (int j = s - 1; j >= 0; j--) {
            Ql = Ql.multiply(Qh).mod(n);

            if (k.testBit(j)) {
                Qh = Ql.multiply(Q).mod(n);
                Vl = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
                Vh = Vh.multiply(Vh).subtract(Qh.shiftLeft(1)).mod(n);
            } else {
                Qh = Ql;
                Vh = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
                Vl = Vl.multiply(Vl).subtract(Ql.shiftLeft(1)).mod(n);
            }
        }

        BigInteger[] seq = new BigInteger[2];

        seq[0] = Vl;
        seq[1] = Ql;
        return seq;
    }

    /**
     * Drops the sign byte that toByteArray adds when the top bit is set, e.g. 255 gives
     * {0x00,0xFF} and becomes {0xFF}. Zero becomes an empty array, and null returns null.
     */
    private byte[] toUnsignedBytes(BigInteger bi) {
        byte[] result = null;

        if (bi == null)
            return result;

        result = bi.toByteArray();

        // The method returns the bytes in minimal form so the first byte may be 0x00.
        if (result[0] == 0) { // if the first byte is 0x00
            byte[] tmpByteArray = new byte[result.length - 1];
            System.arraycopy(result, 1, tmpByteArray, 0, tmpByteArray.length);
            result = tmpByteArray;
        }

        return result;
    }

    /**
     * Adds the specified point to this point on the curve with field prime p
     * and x coefficient c.
     */
    public ECPoint add2(ECPoint ecPoint, BigInteger p, BigInteger c) {
        // The c argument is the curve coefficient a. Sums and doublings that have no affine result
        // return (0,0).
        BigInteger x1 = x;
        BigInteger y1 = y;
        BigInteger x2 = ecPoint.getX();
        BigInteger y2 = ecPoint.getY();
        BigInteger x3;
        BigInteger y3;
        BigInteger m;

        if (equals(INFINITY)) {
            return new ECPoint(x2, y2);
        } else if (ecPoint.equals(INFINITY)) {
            return new ECPoint(x1, y1);
        } else if (!x1.equals(x2)) {
            m = y2.subtract(y1).multiply(
                    x2.subtract(x1).modInverse(p)).mod(p);
        } else {
            if (!y2.equals(y1)) {
                return new ECPoint();
            } else if (y1.equals(SMALL_INTS[0])) {
                // A tangent at y = 0 is vertical, so the double is infinity.
                return new ECPoint();
            } else {
                // Doubling slope (3x^2 + a) / (2y) mod p.
                m = x1.multiply(x1).multiply(SMALL_INTS[3]).add(c)
                .multiply(y1.multiply(SMALL_INTS[2]).modInverse(p)).mod(p);
            }
        }

        // x3 = m^2 - x1 - x2 and y3 = m(x1 - x3) - y1, both reduced mod p.
        x3 = m.pow(2).subtract(x1).subtract(x2).mod(p);
        y3 = m.multiply(x1.subtract(x3)).subtract(y1).mod(p);

        return new ECPoint(x3, y3);
    }

    /**
     * Multiplies this point by k, using the signed digits taken from 3k and k.
     */
    public ECPoint multiply2(BigInteger k, BigInteger p, BigInteger c) {
        ECPoint q = null;
        ECPoint p1;
        ECPoint p2;
        BigInteger k2;
        BigInteger k3;

        if (k.equals(SMALL_INTS[0])) {
            q = new ECPoint();
        } else {
            if (k.compareTo(SMALL_INTS[0]) < 0) {
                p1 = new ECPoint(x, y);
                p1.negateY(p);
                k2 = k.negate();
            } else {
                p1 = new ECPoint(x, y);
                k2 = new BigInteger(k.toByteArray());
            }
            k3 = k2.multiply(SMALL_INTS[3]);
            p2 = new ECPoint(p1.getX(), p1.getY());
            // p2 = -P, used by the subtracting digits.
            p2.negateY(p);
            q = new ECPoint(p1.getX(), p1.getY());

            for (int i = k3.bitLength() - 2; i >= 1; i--) {
                q = q.add2(q, p, c);

                boolean addIt = k3.testBit(i);
                boolean subIt = k2.testBit(i);
                if (addIt && !subIt) {
                    q = q.add2(p1, p, c);
                } else if (!addIt && subIt) {
                    q = q.add2(p2, p, c);
                }
            }
        }
        return q;
    }
    /**
     * Returns the x coordinate of the point.
     */
    public BigInteger getX() {
        return x;
    }

    /**
     * Computes p - y; mod keeps y = 0 at 0.
     */
    public void negateY(BigInteger p) {
        y = y.negate();
        y = y.mod(p);
    }
    /**
     * Returns the y coordinate of the point.
     */
    public BigInteger getY() {
        return y;
    }

    /**
     * Returns the byte encoded point.
     *
     * @param p the field prime, which gives the length of each coordinate
     */
    public byte[] getEncoded(BigInteger p) {
        byte[] pb = toUnsignedBytes(p);
        byte[] result = new byte[pb.length * 2 + 1];
        result[0] = 0x04;
        byte[] xb = toUnsignedBytes(x);
        byte[] yb = toUnsignedBytes(y);
        int i;

        for (i = 1; i < pb.length - xb.length + 1; i++) {
            result[i] = 0x00;
        }
        System.arraycopy(xb, 0, result, i, xb.length);

        for (i = pb.length + 1; i < pb.length * 2 + 1 - yb.length; i++) {
            result[i] = 0x00;
        }
        System.arraycopy(yb, 0, result, i, yb.length);

        return result;
    }

    /**
     * Indicates whether this point has the same coordinates the specified
     * object has.
     *
     * @param o the object to compare with this point
     * @return Returns true if they have the same coordinates,
     * false if not.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof ECPoint) {
            ECPoint p = (ECPoint) o;

            if (x.equals(p.getX()) && y.equals(p.getY())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns a string representation of this point.
     */
    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("[")
        .append("X=")
        .append(x.toString(10))
        .append("; ")
        .append("Y=")
        .append(y.toString(10))
        .append("]");

        return sbuf.toString();
    }
}
