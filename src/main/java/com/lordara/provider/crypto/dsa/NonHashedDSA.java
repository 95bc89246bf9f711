/*
 * Signs and verifies with DSA directly over the caller's bytes, read as an unsigned integer,
 * rather than over a digest of them. An init method loads the key value and the p, q, g domain
 * values into fields and clears any stored input. engineUpdate then stores the bytes to be signed
 * or checked, and engineSign or engineVerify combines those fields. Only the array form of update
 * is accepted, and each call replaces the stored bytes, so a signature covers just the last
 * update. The random source for nonces is picked on first use and kept for later signatures.
 */
package com.lordara.provider.crypto.dsa;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

/**
 * DSA signature engine that signs the input data as given, without hashing it
 * first.
 */
public class NonHashedDSA extends Signature {
    /**
     * Generator passed to engineInitSign(key, random); getRandom adopts it the next time a nonce
     * is needed.
     */
    private SecureRandom userRandom;
    /**
     * Cached generator used for nonces; null means getRandom must choose one again.
     */
    private SecureRandom random;
    private BigInteger privateX;
    private BigInteger publicY;
    private BigInteger dsaP, dsaQ, dsaG;
    /**
     * The last input from engineUpdate; null after an init and until the first update.
     */
    private byte[] dataBuffer = null;

    /**
     * constructs a NonHashedDSA Engine.
     */
    public NonHashedDSA() {
        super("DSA");
    }

    /**
     * Reads the stored bytes as a non-negative number, so a leading byte of 0x80 or more is not
     * taken as a sign bit: {0xFF} gives 255, not -1.
     */
    private BigInteger bufferAsInteger() {
        return new BigInteger(1, dataBuffer);
    }

    /**
     * Draws a nonce uniformly from 1 to max - 1 by rejection. It fills as many bytes as max needs,
     * for example 20 bytes for a 160-bit q, reads them as unsigned, and retries whenever the value
     * is zero or not below max.
     */
    private BigInteger generateNonce(BigInteger max) {
        byte[] buf = new byte[(max.bitLength() + 7) / 8];

        SecureRandom rand = getRandom();
        BigInteger k = null;

        do {
            rand.nextBytes(buf);
            k = new BigInteger(1, buf);
        } while ((k.compareTo(max) != -1)
                || (k.compareTo(new BigInteger("0")) == 0));

        return k;
    }

    private BigInteger multiplyMod(BigInteger i1, BigInteger i2, BigInteger m) {
        return i1.multiply(i2).mod(m);
    }

    /**
     * Used as r = (g^k mod p) mod q when signing.
     */
    private BigInteger modPowMod(BigInteger base, BigInteger exp, BigInteger m1,
            BigInteger m2) {
        return base.modPow(exp, m1).mod(m2);
    }

    /**
     * Computes s = k^-1 (m + x r) mod q; m is not reduced first, but the final mod q gives the
     * same result as reducing it.
     */
    private BigInteger computeSignS(BigInteger k, BigInteger m, BigInteger x,
            BigInteger r, BigInteger q) {
        BigInteger mplusXr = m.add(x.multiply(r));
        return k.modInverse(q).multiply(mplusXr).mod(q);
    }

    /**
     * Computes v = ((g^u1 mod p)(y^u2 mod p) mod p) mod q, the value that a valid signature's r
     * must match.
     */
    private BigInteger computeVerifyV(BigInteger g, BigInteger u1, BigInteger y,
            BigInteger u2, BigInteger p, BigInteger q) {
        return g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
    }

    /**
     * Clears the stored input before loading parameters, so bytes supplied before this init are
     * not signed or verified under the new key.
     */
    private void resetAndLoadParams(DSAParams param) {
        dataBuffer = null;
        loadParams(param);
    }

    private boolean equalValues(BigInteger r, BigInteger v) {
        if (v.compareTo(r) != 0) {
            return false;
        } else {
            return true;
        }
    }

    private BigInteger invertMod(BigInteger s, BigInteger q) {
        return s.modInverse(q);
    }

    /**
     * Picks the generator once: the one given at init if any, otherwise a new SecureRandom. It is
     * reused until engineInitSign with a generator clears the cache.
     */
    private SecureRandom getRandom() {
        if (random == null) {
            if (userRandom != null) {
                random = userRandom;
            } else {
                random = new SecureRandom();
            }
        }

        return random;
    }

    private void loadParams(DSAParams params) {
        dsaP = params.getP();
        dsaQ = params.getQ();
        dsaG = params.getG();
    }

    // ---------------------------------------
    // implements of abstract methods.
    // ---------------------------------------

    /**
     * cloning is not supported.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * @deprecated
     */
    protected Object engineGetParameter(String param) {
        throw new InvalidParameterException("this method is depecated.");
    }

    /**
     * initialization for signing.
     */
    protected void engineInitSign(PrivateKey privateKey)
            throws InvalidKeyException {
        if (!(privateKey instanceof DSAPrivateKey)) {
            throw new InvalidKeyException(
                    "not a DSA private key: "
                            + privateKey);
        }

        // Key value x and the key's own domain values replace those of any earlier init.
        DSAPrivateKey dsaPrivateKey = (DSAPrivateKey) privateKey;
        privateX = dsaPrivateKey.getX();
        resetAndLoadParams(dsaPrivateKey.getParams());
    }

    protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
            throws InvalidKeyException {
        // Loads the key first, then swaps in the generator and clears the cache, so the next nonce
        // comes from it rather than from an earlier one.
        engineInitSign(privateKey);
        userRandom = random;
        this.random = null;
    }

    /**
     * initialization for verifying.
     */
    protected void engineInitVerify(PublicKey publicKey)
            throws InvalidKeyException {

        if (!(publicKey instanceof DSAPublicKey)) {
            throw new InvalidKeyException(
                    "not a DSA public key: " + publicKey);
        }

        // Stores y and the key's domain values; the stored input is cleared as it is for signing.
        DSAPublicKey dsaPublicKey = (DSAPublicKey) publicKey;
        publicY = dsaPublicKey.getY();
        resetAndLoadParams(dsaPublicKey.getParams());
    }

    /**
     * @deprecated
     */
    protected void engineSetParameter(String param, Object value) {
        throw new InvalidParameterException("this method is depecated.");
    }

    /**
     * set AlgoritmParameters
     */
    protected void engineSetParameter(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {

        // Only specs that also implement DSAParams are accepted; they replace p, q and g without
        // clearing the stored input.
        if (!(params instanceof DSAParams)) {
            throw new InvalidAlgorithmParameterException();
        }

        loadParams((DSAParams) params);
    }

    /**
     * generate signed data
     */
    protected int engineSign(byte[] buffer, int offset, int len)
            throws SignatureException {

        // Takes the stored input as m and a fresh nonce k in 1..q-1, so each call yields a
        // different signature for the same input.
        BigInteger m = bufferAsInteger();
        BigInteger k = generateNonce(dsaQ);

        // With toy values p=23, q=11, g=4, x=3, k=2 and m=5: r = (16 mod 23) mod 11 = 5, and s =
        // 2^-1 (5 + 15) mod 11 = 6·9 mod 11 = 10.
        BigInteger r = modPowMod(dsaG, k, dsaP, dsaQ);
        BigInteger s = computeSignS(k, m, privateX, r, dsaQ);

        byte[] rB = r.toByteArray();
        byte[] sB = s.toByteArray();

        // Early check of the space from offset to the end of the array, using the raw lengths of r
        // and s; the DER encoding adds header bytes, so the exact check against len comes after
        // encoding.
        if (rB.length + sB.length > buffer.length - offset) {
            throw new SignatureException("buffer length is too short");
        }

        if (buffer == null) {
            throw new SignatureException("buffer is null");
        }

        try {
            DSASignedData dsaSign = new DSASignedData(r,
                    s);
            byte[] encoded = dsaSign.getEncoded();
            if (encoded.length > len) {
                throw new SignatureException("buffer length is too short");
            }
            System.arraycopy(encoded, 0, buffer, offset, encoded.length);

            return encoded.length;
        } catch (SignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new SignatureException("error encoding signature");
        }
    }

    /**
     * genarate signed data and return the byte-array generated.
     */
    protected byte[] engineSign() throws SignatureException {
        // Same computation as the buffer form, but any failure is wrapped in a SignatureException
        // that carries the cause's text.
        try {
            BigInteger m = bufferAsInteger();
            BigInteger k = generateNonce(dsaQ);

            BigInteger r = modPowMod(dsaG, k, dsaP, dsaQ);
            BigInteger s = computeSignS(k, m, privateX, r, dsaQ);

            DSASignedData rs = new DSASignedData(r, s);

            return rs.getEncoded();
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * not supported
     */
    protected void engineUpdate(byte b) throws SignatureException {
        // Only whole arrays are taken as input; single bytes are refused.
        throw new SignatureException("not supported");
    }

    /**
     * stores the input data as the value to be signed or verified,
     * replacing any earlier input.
     */
    protected void engineUpdate(byte[] inputBuffer,
            int offset,
            int inputLength) {
        // A fresh array replaces any earlier input rather than appending to it.
        dataBuffer = new byte[inputLength];
        System.arraycopy(inputBuffer, offset, dataBuffer, 0, inputLength);
    }

    /**
     * verify signed data.
     */
    protected boolean engineVerify(byte[] signature) throws SignatureException {

        BigInteger r;
        BigInteger s;

        try {
            // A signature that cannot be decoded throws, while a well-formed one with out-of-range
            // values returns false.
            DSASignedData signedValues = new DSASignedData(signature);
            r = signedValues.getSignatureR();
            s = signedValues.getSignatureS();
        } catch (Exception e) {
            throw new SignatureException("invalid encoding for signature");
        }

        // Both values must lie in 1..q-1; this also gives the inversion below a nonzero input.
        if (r.signum() <= 0 || r.compareTo(dsaQ) >= 0
                || s.signum() <= 0 || s.compareTo(dsaQ) >= 0) {
            return false;
        }

        BigInteger m = bufferAsInteger();

        // w = s^-1, u1 = m w and u2 = r w, all mod q. Continuing the signing example (r=5, s=10,
        // y=18): w=10, u1=u2=6, and v = ((2·8) mod 23) mod 11 = 5, which equals r.
        BigInteger w = invertMod(s, dsaQ);
        BigInteger u1 = multiplyMod(m, w, dsaQ);
        BigInteger u2 = multiplyMod(r, w, dsaQ);
        BigInteger v = computeVerifyV(dsaG, u1, publicY, u2, dsaP, dsaQ);

        return equalValues(r, v);
    }
}
