/*
 * Supplies prime-field curve parameters from parallel hex tables that share one curve position.
 * The constructor compares a DER-encoded OID, from its third byte on, with the encoding of each
 * listed OID and records the first match, or -1 if none matches. Each getter parses the selected
 * table entry as a base-16 BigInteger. getParameterSpec gathers all of them into an
 * ECDSA_Fp_ParameterSpec, returning null when no curve matched. The single getters index with
 * curveIndex directly, so they throw ArrayIndexOutOfBoundsException when it is -1.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.asn1.ASN1OID;
import com.lordara.provider.crypto.interfaces.ECDSACurve;

import java.math.BigInteger;

public class LordaraECDSACurve implements ECDSACurve {

    /**
     * Every table below has one entry per name, in this order; adding a curve means extending all
     * of them at the same index.
     */
    protected String[] curveNames = { "secp160r2", "secp192r1", "secp256r1" };

    protected String[] curveOids = { "1.3.132.0.30", "1.2.840.10045.3.1.1", "1.2.840.10045.3.1.7" };

    /**
     * Some entries start with 00; parsing with radix 16 ignores leading zeros and never yields a
     * negative value, so the prefix does not change the number.
     */
    protected String[] fieldPrimes = { "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73", // secp160r2
            "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF", // secp192r1
            "00ffffffff00000001000000000000000000000000ffffffffffffffffffffffff" // secp256r1
    };

    protected String[] curveAValues = { "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC70", // secp160r2
            "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC", // secp192r1
            "00ffffffff00000001000000000000000000000000fffffffffffffffffffffffc" // secp256r1
    };

    protected String[] seeds = { "B4E134D3FB59EB8BAB57274904664D5AF50388BA", // secp160r2
            "64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1", // secp192r1
            "5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b", // secp256r1
    };

    protected String[] secondSeeds = { "B99B99B099B323E02709A4D696E6768756151751", // secp160r2
            "3045AE6FC8422F64ED579528D38120EAE12196D5", // secp192r1
            "C49D360886E704936A6678E1139D26B7819F7E90" // secp256r1
    };

    protected String[] curveBValues = { "52DCB034293A117E1F4FF11B30F7199D3144CE6D", // secp160r2
            "188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012", // secp192r1
            "6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296" // secp256r1
    };

    protected String[] generatorX = { "FEAFFEF2E331F296E071FA0DF9982CFEA7D43F2E", // secp160r2
            "07192B95FFC8DA78631011ED6B24CDD573F977A11E794811", // secp192r1
            "4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5" // secp256r1
    };

    protected String[] orders = { "0100000000000000000000351EE786A818F3A1A16B", // secp160r2
            "FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831", // secp192r1
            "00ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551" // secp256r1
    };

    protected String[] cofactors = { "01", // secp160r2
            "01", // secp192r1
            "01" // secp256r1
    };

    /**
     * -1 when the constructor found no match; otherwise a valid index into every table.
     */
    private int curveIndex;

    // true if pattern occurs in src at offset; false on null input or out of range
    private boolean matchesAt(byte[] src, int offset, byte[] pattern) {
        // Null arrays count as no match, as does an offset plus pattern length running past the
        // end of src (caught below).
        if (src == null) return false;
        if (pattern == null) return false;
        try {
            for (int i = 0; i < pattern.length; i++) {
                if (src[offset + i] != pattern[i]) return false;
            }
        } catch (Exception ex) {
            // An index beyond src throws ArrayIndexOutOfBoundsException, which is turned into a
            // mismatch here.
            return false;
        }
        return true;
    }

    public LordaraECDSACurve(byte[] encodedOid) {
        this.curveIndex = -1;
        for (int i = 0; i < curveNames.length; i++) {
            // Only oid.length bytes are compared, so any trailing bytes in encodedOid are ignored
            // and the first listed OID that fits wins.
            byte[] oid = new ASN1OID(curveOids[i]).encode();
            // for skipping tag and length
            if (matchesAt(encodedOid, 2, oid)) {
                this.curveIndex = i;
                return;
            }
        }
    }

    public String getCurveName() {
        if (curveIndex >= 0) return curveOids[curveIndex];
        return null;
    }

    public BigInteger getFieldPrime() {
        return new BigInteger(fieldPrimes[curveIndex], 16);
    }

    public BigInteger getCurveA() {
        return new BigInteger(curveAValues[curveIndex], 16);
    }

    public BigInteger getSeed() {
        return new BigInteger(seeds[curveIndex], 16);
    }

    public BigInteger getCurveB() {
        return new BigInteger(curveBValues[curveIndex], 16);
    }

    public BigInteger getGeneratorX() {
        return new BigInteger(generatorX[curveIndex], 16);
    }

    public BigInteger getSecondSeed() {
        return new BigInteger(secondSeeds[curveIndex], 16);
    }

    public BigInteger getOrder() {
        return new BigInteger(orders[curveIndex], 16);
    }

    public BigInteger getCofactor() {
        return new BigInteger(cofactors[curveIndex], 16);
    }

    public ECDSA_Fp_ParameterSpec getParameterSpec() {
        // The same field type value 1 is passed for every curve. Each getter parses its hex string
        // again, so every call builds new BigIntegers.
        if (curveIndex >= 0) return new ECDSA_Fp_ParameterSpec(getFieldPrime(), 1, getCurveA(),
                getSeed(), getSecondSeed(), getCurveB(), getGeneratorX(), getOrder(), getCofactor());
        else return null;
    }

}
