/*
 * Signs and verifies with ECDSA over a prime-field curve, hashing all input with a digest named at
 * construction. An init method loads the key and curve values into fields and resets the digest.
 * The update methods feed the digest, and engineSign or engineVerify finishes it into the integer
 * e, which also leaves the digest empty for the next message. Signing draws a fresh nonce and
 * takes r from the x-coordinate of the nonce times the generator point and s from the key;
 * verifying rebuilds that x-coordinate from the public point. The nonce generator is chosen on
 * first use and cached.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.provider.crypto.interfaces.ECDSAParams;
import com.lordara.provider.crypto.interfaces.ECDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.ECDSAPublicKey;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

public class ECDSA extends Signature {

    // ECDSA params
    private BigInteger cofactor;
    private BigInteger generatorX;
    private BigInteger generatorY;
    private BigInteger curveOrder;
    private BigInteger curveCoefficient;
    /**
     * Byte count of maxScalar in two's complement form, used as the size of each nonce draw.
     */
    private int sigByteLength;
    /**
     * Curve order minus one, the largest nonce and signature value accepted.
     */
    private BigInteger maxScalar;

    /**
     * The private key loaded last; engineInitSign compares against it by identity to skip
     * reloading.
     */
    private PrivateKey signingKey = null;
    private SecureRandom signRandom;
    private SecureRandom userRandom;

    private BigInteger privateKeyX;
    private BigInteger publicX, publicY;

    /**
     * Digest name given to the constructor, for example "SHA256" for the signature name
     * "SHA256withECDSA".
     */
    public String hashAlgorithm;
    private MessageDigest digest;

    private byte[] digestOutput;
    /**
     * Bytes that initParams replays into the digest after a reset, only when non-null.
     */
    private byte[] pendingData;

    /**
     * Builds the signature name from the digest name and fetches that digest from the named
     * provider; if it is unavailable, construction fails with a RuntimeException.
     */
    public ECDSA(String algorithm) {
        super(algorithm + "withECDSA");
        this.hashAlgorithm = algorithm;
        try {
            digest = MessageDigest.getInstance(algorithm,
                    "Lordara");
        } catch (Exception e) {
            throw new RuntimeException(algorithm + " is not supported");
        }
        pendingData = null;
    }

    // s = k^-1 * (x * r + e) mod n
    private BigInteger computeS(BigInteger k, BigInteger r, BigInteger e) {
        BigInteger kInv = k.modInverse(curveOrder);

        return privateKeyX.multiply(r).add(e).multiply(kInv).
                mod(curveOrder);
    }

    /**
     * Resets the digest so bytes hashed before this init are dropped, then loads the curve values.
     */
    private void initParams(ECDSAParams params) {
        resetDigest();
        loadParams(params);

        if (pendingData != null) {
            digest.update(pendingData);
        }
    }

    /**
     * Returns {k, r}. Each draw of sigByteLength bytes is read as a signed value, so draws with
     * the top bit set are negative and are rejected by the lower bound, and draws above maxScalar
     * are rejected too. For an n - 1 of 256 bits, 33 bytes are drawn and only values in 1..n-1 are
     * kept. r is the x-coordinate of k times the generator, mod n, and the loop retries if r is
     * zero.
     */
    private BigInteger[] generateSignaturePair() {
        SecureRandom random;
        BigInteger k, r;
        byte[] kByte = new byte[sigByteLength];
        ECPoint kG;

        random = getRandom();

        // a fresh random nonce for every signature
        while (true) {
            random.nextBytes(kByte);
            k = new BigInteger(kByte);

            if (k.compareTo(maxScalar) > 0) {
                continue;

            } else if (k.compareTo(BigInteger.valueOf(1)) < 0) {
                continue;
            }

            // A new point is built on each pass from the stored generator coordinates and scaled
            // by k using the stored curve values.
            kG = new ECPoint(generatorX, generatorY);
            ECPoint R = kG.multiply2(k, curveCoefficient, cofactor);
            r = R.getX().mod(curveOrder);

            if (!r.equals(BigInteger.ZERO)) {
                break;
            }
        }

        BigInteger[] pair = new BigInteger[2];
        pair[0] = k;
        pair[1] = r;

        return pair;
    }

    /**
     * digest() completes the hash and resets the MessageDigest, so the next update starts a new
     * message; all output bytes are read as one unsigned e.
     */
    private BigInteger hashToInteger() {
        digestOutput = digest.digest();
        return new BigInteger(1, digestOutput);
    }

    /**
     * Null params leave every curve field as it was. curveCoefficient is set only from an
     * ECDSA_Fp_ParameterSpec and is null for any other ECDSAParams.
     */
    private void loadParams(ECDSAParams params) {
        if (params != null) {
            cofactor = params.getB();
            generatorX = params.getP();
            generatorY = params.getA();
            curveOrder = params.getQ();

            // For example, n = 11 gives maxScalar 10, whose one-byte form makes sigByteLength 1.
            maxScalar = curveOrder.subtract(BigInteger.valueOf(1));
            sigByteLength = maxScalar.toByteArray().length;

            if (params instanceof ECDSA_Fp_ParameterSpec) {
                curveCoefficient = ((ECDSA_Fp_ParameterSpec) params).getPrime();
            } else {
                curveCoefficient = null;
            }
        }
    }

    /**
     * Picks the generator once: the one given at init if any, otherwise a new SecureRandom, kept
     * until engineInitSign with a generator clears it.
     */
    private SecureRandom getRandom() {
        if (signRandom == null) {
            if (userRandom != null) {
                signRandom = userRandom;
            } else {
                signRandom = new SecureRandom();
            }
        }

        return signRandom;
    }

    private void resetDigest() {
        digest.reset();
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
    public Object engineGetParameter(String param) {
        throw new InvalidParameterException("this method is depecated.");
    }

    /**
     * initialization for signing.
     */
    public void engineInitSign(PrivateKey privateKey)
            throws InvalidKeyException {
        if (!(privateKey instanceof ECDSAPrivateKey)) {
            throw new InvalidKeyException(
                    "not a ECDSA private key: " + privateKey);
        }

        // The first init, or a different key object, loads that key's value and curve and
        // remembers the key; the same object only resets the digest and keeps the values loaded
        // earlier.
        if ((signingKey == null) || (signingKey != privateKey)) {
            ECDSAPrivateKey key = (ECDSAPrivateKey) privateKey;
            privateKeyX = key.getS();
            initParams(key.getParams());
            signingKey = privateKey;
        } else {
            resetDigest();
        }
    }

    public void engineInitSign(PrivateKey privateKey, SecureRandom random)
            throws InvalidKeyException {
        // Loads the key first, then installs the generator and clears the cache so the next nonce
        // comes from it.
        engineInitSign(privateKey);
        userRandom = random;
        signRandom = null;
    }

    /**
     * initialization for verifying.
     */
    public void engineInitVerify(PublicKey publicKey)
            throws InvalidKeyException {

        if (!(publicKey instanceof ECDSAPublicKey)) {
            throw new InvalidKeyException(
                    "not a ECDSA public key: " + publicKey);
        }

        // Stores the public point's coordinates and the key's curve values; initParams also resets
        // the digest.
        ECDSAPublicKey key = (ECDSAPublicKey) publicKey;
        publicX = key.getX();
        publicY = key.getY();
        initParams(key.getParams());
    }

    /**
     * @deprecated
     */
    public void engineSetParameter(String param, Object value) {
        throw new InvalidParameterException("this method is depecated.");
    }

    /**
     * set AlgoritmParameters
     */
    public void engineSetParameter(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {

        // Loads curve values without resetting the digest, so input already hashed is kept.
        if (!(params instanceof ECDSAParams)) {
            throw new InvalidAlgorithmParameterException();
        }

        loadParams((ECDSAParams) params);
    }

    /**
     * generate signed data
     */
    public int engineSign(byte[] buffer, int offset, int len)
            throws SignatureException {

        // The digest is finished before the nonce is drawn, and its full value is used as e.
        BigInteger e = hashToInteger();
        BigInteger[] pair = generateSignaturePair();
        BigInteger s = computeS(pair[0], pair[1], e);

        byte[] rB = pair[1].toByteArray();
        byte[] sB = s.toByteArray();

        // Early check of the space from offset to the array end, using raw lengths of r and s; the
        // exact check against len follows encoding, since DER adds header bytes.
        if (rB.length + sB.length > buffer.length - offset) {
            throw new SignatureException("buffer length is too short");
        }

        if (buffer == null) {
            throw new SignatureException("buffer is null");
        }

        try {
            ECDSASigValue ecSign = new ECDSASigValue(pair[1], s);
            byte[] encoded = ecSign.getEncoded();
            if (encoded.length > len) {
                throw new SignatureException("buffer length is too short");
            }
            System.arraycopy(encoded, 0, buffer, offset, encoded.length);

            return encoded.length;
        } catch (SignatureException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SignatureException("error encoding signature");
        }
    }

    /**
     * genarate signed data and return the byte-array generated.
     */
    public byte[] engineSign() throws SignatureException {
        // Same computation as the buffer form, with any failure wrapped in a SignatureException
        // carrying the cause's text.
        try {
            BigInteger e = hashToInteger();
            BigInteger[] pair = generateSignaturePair();
            BigInteger s = computeS(pair[0], pair[1], e);

            ECDSASigValue ecSign = new ECDSASigValue(pair[1], s);
            return ecSign.getEncoded();
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * hashes one input byte into the running digest.
     */
    public void engineUpdate(byte b) throws SignatureException {
        try {
            // Digest errors are rethrown as SignatureException with the cause's text.
            digest.update(b);
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * hashes the input data into the running digest.
     */
    public void engineUpdate(byte[] inputBuffer, int offset, int inputLength)
            throws SignatureException {
        try {
            // Digest errors are rethrown as SignatureException with the cause's text.
            digest.update(inputBuffer, offset, inputLength);
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * verify signed data.
     */
    public boolean engineVerify(byte[] signature) throws SignatureException {

        boolean result = false;
        BigInteger R;
        BigInteger S;

        try {
            // An undecodable signature throws, while a decodable one with bad values returns
            // false.
            ECDSASigValue signedValues = new ECDSASigValue(signature);
            R = signedValues.getR();
            S = signedValues.getS();
        } catch (Exception e) {
            throw new SignatureException("invalid encoding for signature");
        }

        // digest value of the input
        BigInteger E = hashToInteger();
        // The digest is finished before this range test, so it is reset even when the test fails.
        // R and S must each lie in 1..n-1.
        if (R.compareTo(BigInteger.valueOf(1)) >= 0 && R.compareTo(maxScalar) <= 0 &&
                S.compareTo(BigInteger.valueOf(1)) >= 0 && S.compareTo(maxScalar) <= 0) {
            // S is in 1..n-1, so the value passed to the inversion is nonzero.
            BigInteger W = S.modInverse(curveOrder);

            // h1 = (EW) mod q, h2 = (RW) mod q
            BigInteger h1 = E.multiply(W).mod(curveOrder);
            BigInteger h2 = R.multiply(W).mod(curveOrder);

            // Pt = h1*G + h2*publicKey
            ECPoint R1 = new ECPoint(generatorX, generatorY).multiply2(h1,
                    curveCoefficient, cofactor);
            // The public point is scaled with the same curve values as the generator.
            ECPoint R2 = new ECPoint(publicX, publicY).multiply2(h2,
                    curveCoefficient, cofactor);

            // Sums the two scaled points; the point at infinity is rejected. Otherwise, the
            // signature holds when the sum's x-coordinate mod n equals R.
            ECPoint Pt = R1.add2(R2, curveCoefficient, cofactor);
            if (!Pt.equals(ECPoint.INFINITY)) {
                BigInteger Z = Pt.getX().mod(curveOrder);
                result = R.equals(Z);
            }
        }

        return result;
    }
}
