/*
 * Produces DSA signatures over a digest named at construction, exposed as the Signature algorithm
 * "<digest>withDSA". Initialising stores X or Y, takes P, Q and G from the key's parameters and
 * resets the digest, feeding signerId first when it is set. Updates feed the digest. Signing
 * hashes once, draws a nonce k, computes r and s, and DER-encodes them through DSASignedData.
 * Verifying decodes r and s, checks their range and recomputes v to compare with r. The digest
 * state and the key fields are shared across calls, so an init must come before updates.
 */
package com.lordara.provider.crypto.dsa;

import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

public class DSA extends Signature {
	protected String algorithm;
	private MessageDigest digest;
	private BigInteger generator; // G
	private BigInteger prime; // P
	private BigInteger privateKey; // X
	private BigInteger publicKey; // Y
	private BigInteger subprime; // Q
	private SecureRandom random;
	/**
	 * Source passed to initSign; getRandom moves it into random the first time a nonce is needed.
	 */
	private SecureRandom appRandom; // application random
	private byte[] signerId;

	public DSA(String algorithm) {
		super(new StringBuffer().append(algorithm).append("withDSA").toString());
		this.algorithm = algorithm;
		try {
			// Any failure, such as an unknown digest name or an unregistered provider, becomes a
			// RuntimeException.
			this.digest = MessageDigest.getInstance(algorithm, LordaraProvider.providerName);
		}
		catch (Exception e) {
			throw new RuntimeException(new StringBuffer().append(algorithm)
					.append(" is not supported").toString());
		}
		this.signerId = null;
	}

	/**
	 * digest() also resets the digest, so the next message starts from empty state.
	 */
	private BigInteger hashToInteger() {
		return new java.math.BigInteger(1, digest.digest());
	}

	/**
	 * Draws as many random bits as q has per try and redraws until 0 < k < q.
	 */
	private BigInteger generateNonce(BigInteger q) {
		BigInteger nonce = null;
		// buf covers q's bit length rounded up to whole bytes, and the shift drops the surplus
		// high bits: a 160-bit q uses 20 bytes and shifts by 0, while a 161-bit q uses 21 bytes
		// and shifts by 7.
		byte[] buf = new byte[(q.bitLength() + 7) / 8];
		getRandom();
		do {
			random.nextBytes(buf);
			nonce = new BigInteger(1, buf).shiftRight(buf.length * 8 - q.bitLength());
		} while (nonce.compareTo(q) != -1
				|| nonce.compareTo(new BigInteger("0")) == 0); // 0 < nonce < q
		return nonce;
	}

	private boolean matchesR(BigInteger r, BigInteger v) {
		return v.compareTo(r) == 0;
	}

	private BigInteger multiplyMod(BigInteger b1, BigInteger b2, BigInteger q) {
		return b1.multiply(b2).mod(q);
	}

	/**
	 * Computes (a^b mod c) mod d; signing calls it with g, k, p and q to get r.
	 */
	private BigInteger powMod(BigInteger a, BigInteger b, BigInteger c,
			BigInteger d) {
		return a.modPow(b,c).mod(d);
	}

	/**
	 * Computes s = k^-1 (e + x·r) mod q, with the inverse of k taken mod q.
	 */
	private BigInteger computeS(BigInteger k, BigInteger e, BigInteger x,
			BigInteger r, BigInteger q) {
		BigInteger t0 = e.add(x.multiply(r));
		BigInteger t1 = k.modInverse(q);
		return t1.multiply(t0).mod(q);
	}

	/**
	 * Computes ((b1^b2 · b3^b4) mod b5) mod b6, which in verification is ((g^u1 · y^u2) mod p) mod
	 * q.
	 */
	private BigInteger computeV(BigInteger b1, BigInteger b2, BigInteger b3,
			BigInteger b4, BigInteger b5, BigInteger b6) {
		return b1.modPow(b2,b5).multiply(b3.modPow(b4,b5)).mod(b5).mod(b6);
	}

	private void initDigest(DSAParams params) {
		digest.reset();
		setParams(params);
		if (signerId != null) {
			digest.update(signerId);
		}
	}

	private BigInteger inverseMod(BigInteger a, BigInteger b) {
		return a.modInverse(b);
	}

	/**
	 * The source chosen is kept until a later initSign passes a random, which replaces it.
	 */
	private SecureRandom getRandom() {
		if (random == null) {
			if (appRandom != null) {
				random = appRandom;
			} else {
				random = new SecureRandom();
			}
		}
		return random;
	}

	private void setParams(DSAParams params) {
		prime = params.getP();
		subprime = params.getQ();
		generator = params.getG();
	}

	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Both string-keyed parameter methods always throw InvalidParameterException.
	 */
	protected Object engineGetParameter(String param) {
		throw new InvalidParameterException("this method is depecated.");
	}

	protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
		if (!(key instanceof DSAPrivateKey)) {
			throw new InvalidKeyException(new StringBuffer().append(
					"not a DSA private key: ").append(key).toString());
		}
		DSAPrivateKey privateKey = (DSAPrivateKey)key;
		this.privateKey = privateKey.getX();
		DSAParams params = privateKey.getParams();
		initDigest(params);
	}

	protected void engineInitSign(java.security.PrivateKey key,
			SecureRandom random) throws java.security.InvalidKeyException {
		engineInitSign(key);
		// Clearing random makes getRandom take the new source at the next nonce.
		appRandom = random;
		this.random = null;
	}

	protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
		if (!(key instanceof DSAPublicKey)) {
			throw new InvalidKeyException(new StringBuffer().append(
					"not a DSA public key: ").append(key).toString());
		}
		DSAPublicKey publicKey = (DSAPublicKey)key;
		this.publicKey = publicKey.getY();
		DSAParams params = publicKey.getParams();
		initDigest(params);
	}

	protected void engineSetParameter(String name, Object val) {
		throw new InvalidParameterException("this method is depecated.");
	}

	/**
	 * Replaces P, Q and G with the given values and leaves the stored key unchanged.
	 */
	protected void engineSetParameter(java.security.spec.AlgorithmParameterSpec params)
			throws InvalidAlgorithmParameterException {
		if (!(params instanceof DSAParams)) {
			throw new InvalidAlgorithmParameterException();
		}
		setParams((DSAParams)params);
	}

	protected int engineSign(byte[] buffer, int offset, int size)
			throws java.security.SignatureException {
		BigInteger e = hashToInteger();
		BigInteger k = generateNonce(subprime);
		BigInteger r = powMod(generator, k, prime, subprime);
		BigInteger s = computeS(k, e, privateKey, r, subprime);
		byte[] br = r.toByteArray();
		byte[] bs = s.toByteArray();
		if (buffer == null) {
			throw new java.security.SignatureException("buffer is null");
		}
		// The raw r and s lengths are checked first, then the DER encoding is checked against both
		// size and the room after offset; the method returns the encoding length.
		if (br.length + bs.length > buffer.length - offset) {
			throw new java.security.SignatureException(
					"buffer length is too short");
		}
		byte[] encoded;
		try {
			DSASignedData signData = new DSASignedData(r, s);
			encoded = signData.getEncoded();
		}
		catch (Exception e2) {
			throw new java.security.SignatureException(
					"error encoding signature");
		}
		if (encoded.length > size || encoded.length > buffer.length - offset) {
			throw new java.security.SignatureException(
					"buffer length is too short");
		}
		System.arraycopy(encoded, 0, buffer, offset, encoded.length);
		return encoded.length;
	}

	protected byte[] engineSign() throws java.security.SignatureException {
		byte[] signed = null;
		try {
			BigInteger e = hashToInteger();
			BigInteger k = generateNonce(subprime);
			BigInteger r = powMod(generator, k, prime, subprime);
			BigInteger s = computeS(k, e, privateKey, r, subprime);
			DSASignedData signData = new DSASignedData(r, s);
			signed = signData.getEncoded();
		}
		catch (Exception e) {
			// Any failure, including encoding, is reported as a SignatureException carrying the
			// cause's text.
			throw new java.security.SignatureException(e.toString());
		}
		return signed;
	}

	protected void engineUpdate(byte b) throws java.security.SignatureException {
		try {
			digest.update(b);
		}
		catch (Exception e) {
			throw new java.security.SignatureException(e.toString());
		}
	}

	protected void engineUpdate(byte[] buffer, int offset, int size)
			throws java.security.SignatureException {
		try {
			digest.update(buffer, offset, size);
		}
		catch (Exception e) {
			throw new java.security.SignatureException(e.toString());
		}
	}

	protected boolean engineVerify(byte[] signed)
			throws java.security.SignatureException {
		BigInteger r;
		BigInteger s;
		try {
			DSASignedData signData = new DSASignedData(signed);
			r = signData.getSignatureR();
			s = signData.getSignatureS();
		}
		catch (Exception e) {
			throw new java.security.SignatureException(
					"invalid encoding for signature");
		}

		// The digest is consumed and reset before the range check, so a rejected signature still
		// clears the pending message.
		BigInteger e = hashToInteger();
		// Out-of-range values, for example r equal to q or s equal to 0, return false rather than
		// throwing.
		if (r == null || s == null
				|| r.signum() <= 0 || r.compareTo(subprime) >= 0
				|| s.signum() <= 0 || s.compareTo(subprime) >= 0) {
			return false; // 0 < r < q and 0 < s < q
		}
		// w = s^-1 mod q, u1 = e·w mod q, u2 = r·w mod q; the signature holds when the recomputed
		// v equals r.
		BigInteger w = inverseMod(s, subprime);
		BigInteger u1 = multiplyMod(e, w, subprime);
		BigInteger u2 = multiplyMod(r, w, subprime);
		BigInteger v = computeV(generator, u1, publicKey, u2, prime, subprime);
		return matchesR(r, v);
	}
}
