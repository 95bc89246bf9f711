/*
 * Computes and checks KCDSA signatures over the parameters p, q and g. Each init call stores the
 * key values and parameters, sizes the work buffers to the digest length and starts the primary
 * digest with the public value y padded to 64 bytes; updates then add message bytes to that
 * digest. Signing closes the hash, picks k below q, hashes g^k mod p with the secondary digest
 * into rHash, and derives s from k, the private x and rHash XOR the message hash. Verification
 * recomputes a value from y, s and that XOR and compares its hash with r. An init must come before
 * any update, sign or verify, since the buffers and parameters exist only after it.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.Signature;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.md.SHA1;

import java.math.BigInteger;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

public class KCDSA extends Signature {

	static final BigInteger ZERO = BigInteger.valueOf(0);

	private BigInteger p;

	private BigInteger q;

	private BigInteger g;
	
	/**
	 * Private value; only the two signing inits set it, so verification never reads it.
	 */
	private BigInteger x;

	/**
	 * Public value; every init sets it, and initKeyHash pads it into the hash prefix.
	 */
	private BigInteger y;
	
	/**
	 * Source in use: getRandom fills it lazily, and initSignWithRandom clears it when it supplies
	 * userRandom.
	 */
	private SecureRandom random;
	
	private SecureRandom userRandom;
	
	/**
	 * The 64 bytes fed to the primary digest before each message; initKeyHash builds them and
	 * resetDigests replays them.
	 */
	private byte[] paddedKey;

	private byte[] hashOfZ;
	
	private byte[] xorBuffer;

	/**
	 * Holds the r hash: computeR writes it when signing, and it is copied from the signature when
	 * verifying.
	 */
	private byte[] rHash;

	/**
	 * The primary digest hashes the key prefix plus the message; the secondary digest hashes only
	 * the g-power bytes, so the two states never mix.
	 */
	private MessageDigest primaryDigest;

	private MessageDigest secondaryDigest;

	private int digestLength = 0;

	protected String algorithmName;

	public KCDSA(String digestAlg) {
		super(digestAlg + "withKCDSA");

		this.algorithmName = digestAlg;

		// SHA1 and HAS160 are built directly; any other name is looked up in this provider, and a
		// failure there becomes a RuntimeException.
		try {
			if (digestAlg.equalsIgnoreCase("SHA1")) {
				primaryDigest = new SHA1();
				secondaryDigest = new SHA1();
			}
			else if (digestAlg.equalsIgnoreCase("HAS160")) {
				primaryDigest = new HAS160();
				secondaryDigest = new HAS160();
			}
			else {
				primaryDigest = MessageDigest.getInstance(digestAlg, LordaraProvider.providerName);
				secondaryDigest = MessageDigest.getInstance(digestAlg, LordaraProvider.providerName);
			}
			digestLength = primaryDigest.getDigestLength();
		}
		catch (Exception e) {
			throw new RuntimeException(digestAlg + " is not supported");
		}
	}

	@Override
	protected Object getParameterValue(String param) {
		throw new InvalidParameterException("this method is depecated.");
	}

	@Override
	protected void updateByte(byte input) throws SignatureException {
		try {
			primaryDigest.update(input);
		}
		catch (Exception e) {
			throw new SignatureException(e.toString());
		}
	}

	@Override
	protected void setParameterValue(String param, Object value) {
		throw new InvalidParameterException("this method is depecated.");
	}

	@Override
	protected void initSignWith(PrivateKey key) throws InvalidKeyException {
		if (!(key instanceof KCDSAPrivateKey)) {
			throw new InvalidKeyException("not a KCDSA private key: " + key);
		}

		KCDSAPrivateKey dsaKey = (KCDSAPrivateKey) key;

		x = dsaKey.getX();
		y = dsaKey.getY();

		initKeyHash(dsaKey.getParams());
	}

	@Override
	protected void initSignWithRandom(PrivateKey key, SecureRandom random)
			throws InvalidKeyException {
		if (!(key instanceof KCDSAPrivateKey)) {
			throw new InvalidKeyException("not a KCDSA private key: " + key);
		}

		KCDSAPrivateKey dsaKey = (KCDSAPrivateKey) key;

		x = dsaKey.getX();
		y = dsaKey.getY();
		userRandom = random;
		this.random = null;

		initKeyHash(dsaKey.getParams());
	}

	@Override
	protected void initVerifyWith(PublicKey key) throws InvalidKeyException {
		// Accepts a key by its algorithm name, exactly KCDSA or kcdsa, and then casts it to
		// KCDSAPublicKey.
		if (!key.getAlgorithm().equals("KCDSA") &&
				!key.getAlgorithm().equals("kcdsa")) {
			throw new InvalidKeyException("not a KCDSA public key: " + key);
		}

		KCDSAPublicKey dsaKey = (KCDSAPublicKey) key;

		y = dsaKey.getY();

		initKeyHash(dsaKey.getParams());
	}

	/**
	 * Allocates the work buffers and starts the message hash with the public
	 * key padded to 64 bytes.
	 */
	private void initKeyHash(KCDSAParams params) {
		// All three buffers are sized to the digest length, so xorHashes and checkRHash can work
		// byte for byte.
		hashOfZ = new byte[digestLength];
		xorBuffer = new byte[digestLength];
		rHash = new byte[digestLength];
		paddedKey = new byte[64];

		// y must already be set, as every init does before calling here.
		byte[] bytes = y.toByteArray();

		// Right-aligns y into 64 bytes: a 20-byte y gets 44 leading zeros, while a 129-byte y has
		// its first 65 bytes dropped so the last 64 are kept.
		int index1 = (bytes.length > 64) ? (bytes.length - 64) : 0;
		int index2 = (bytes.length <= 64) ? (64 - bytes.length) : 0;
		int len = (bytes.length <= 64) ? bytes.length : 64;

		System.arraycopy(bytes, index1, paddedKey, index2, len);

		// The reset discards any message bytes fed before this init.
		primaryDigest.reset();
		primaryDigest.update(paddedKey);

		setParams(params);
	}

	@Override
	protected void setParameterSpec(AlgorithmParameterSpec params)
			throws InvalidAlgorithmParameterException {
		// Only KCDSAParams are accepted; they replace p, q and g but leave the key prefix
		// unchanged.
		if (!(params instanceof KCDSAParams))
			throw new InvalidAlgorithmParameterException();

		setParams((KCDSAParams) params);
	}

	@Override
	protected void updateBytes(byte[] input, int off, int len)
			throws SignatureException {
		try {
			primaryDigest.update(input, off, len);
		}
		catch (Exception e) {
			throw new SignatureException(e.toString());
		}
	}

	@Override
	protected boolean verifyBytes(byte[] signature) throws SignatureException {
		try {
			// Closing the hash resets the digest, so it is re-seeded with the key prefix at once,
			// before any check below can fail.
			finishHash();
			resetDigests();

			KCDSASignedData sigData = new KCDSASignedData(signature);
			byte[] r = sigData.getSignatureBits();
			BigInteger s = sigData.getSignatureNumber();

			// r must have exactly the digest length, and s must lie in 1..q-1.
			if (r.length != digestLength)
				throw (new SignatureException("Invalid R length"));

			if (s.compareTo(q) >= 0 || s.compareTo(ZERO) <= 0)
				throw (new SignatureException("Invalid S"));

			System.arraycopy(r, 0, rHash, 0, digestLength);

			BigInteger w = computeVerifyValue(s, xorHashes());

			return (checkRHash(w));
		}
		catch (Exception e) {
			throw new SignatureException("invalid encoding for signature");
		}
	}

	@Override
	protected byte[] signData() throws SignatureException {
		byte[] encodedSignature;

		try {
			finishHash();

			// A zero s is rejected; each retry draws a fresh k and recomputes rHash, while hashOfZ
			// from the single finishHash stays valid.
			while (true) {
				BigInteger k = generateK();
				computeR(k);
				BigInteger s = computeS(k, xorHashes());
				if (s.compareTo(ZERO) != 0) {
					encodedSignature = new KCDSASignedData(rHash, s).
							getEncoded();
					break;
				}
			}
		}
		catch (Exception e) {
			throw new SignatureException(e.getMessage());
		}

		// Re-seeding on the success path lets the next message start with the key prefix again.
		resetDigests();

		return (encodedSignature);
	}

	@Override
	protected int signBuffer(byte[] buffer, int off, int len)
			throws SignatureException {
		byte[] encodedSignature;

		try {
			finishHash();

			while (true) {
				BigInteger k = generateK();
				computeR(k);
				BigInteger s = computeS(k, xorHashes());
				if (s.compareTo(ZERO) != 0) {
					encodedSignature = new KCDSASignedData(rHash, s).
							getEncoded();
					break;
				}
			}

			// The signature must fit both within the allowed len and within the space left after
			// off.
			if (encodedSignature.length > len || encodedSignature.length > (buffer.length - off)) {
				throw (new SignatureException("Too Short Buffer"));
			}
			System.arraycopy(encodedSignature, 0, buffer, off,
					encodedSignature.length);
		}
		catch (Exception e) {
			throw new SignatureException(e.getMessage());
		}

		resetDigests();

		return (encodedSignature.length);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * MessageDigest.digest also resets primaryDigest, which is why resetDigests replays paddedKey
	 * afterwards.
	 */
	private void finishHash() throws DigestException {
		primaryDigest.digest(hashOfZ, 0, digestLength);
	}

	private BigInteger xorHashes() {
		// XORs r with the message hash and reads the result as an unsigned number mod q; with a
		// 20-byte digest this is a 160-bit value reduced by q.
		for (int i = 0; i < digestLength; ++i) {
			xorBuffer[i] = (byte) (rHash[i] ^ hashOfZ[i]);
		}
		return (new BigInteger(1, xorBuffer).mod(q));
	}

	private BigInteger generateK() {
		// bitLength/8 rounds down, so a 160-bit q gives 20 random bytes; draws at or above q are
		// discarded and redrawn, so k ends up in [0, q).
		byte[] kBytes = new byte[q.bitLength() / 8];
		BigInteger k;

		SecureRandom random = getRandom();
		do {
			random.nextBytes(kBytes);
			k = new BigInteger(1, kBytes);
		}
		while (!(k.compareTo(q) == -1));

		return k;
	}

	/**
	 * Hashes g^k mod p, without its sign byte, into rHash.
	 */
	private void computeR(BigInteger k) throws DigestException {
		byte[] rValBytes;
		BigInteger rVal = g.modPow(k, p);
		byte[] rValOctetString = rVal.toByteArray();

		// Drops a leading zero only when it is a sign byte, e.g. 00 9A .. becomes 9A .., so the
		// hash covers the plain magnitude bytes.
		if ((rValOctetString[0] == 0 &&
				(rValOctetString[1] & 0x80) != 0)) {
			rValBytes = new byte[rValOctetString.length - 1];
			System.arraycopy(rValOctetString, 1, rValBytes, 0,
					rValBytes.length);
		}
		else {
			rValBytes = rValOctetString;
		}

		int pLen = (p.bitLength()) / 8;
		int rValLen = rValBytes.length;
		
		secondaryDigest.update(rValBytes);
		// digest writes into rHash and resets secondaryDigest for its next use.
		secondaryDigest.digest(rHash, 0, digestLength);
	}
	
	private BigInteger computeS(BigInteger k, BigInteger hashOfRAndZ) {
		BigInteger s;
		// BigInteger.mod returns a value in [0, q) even when k minus the hash value is negative,
		// so s is never negative.
		s = k.subtract(hashOfRAndZ);
		s = x.multiply(s).mod(q);
		return s;
	}

	private BigInteger computeVerifyValue(BigInteger s, BigInteger h) {
		// Computes y^s * g^h mod p, the value whose hash must equal r.
		return (y.modPow(s, p).multiply(g.modPow(h, p))).mod(p);
	}

	private boolean checkRHash(BigInteger w) {
		byte[] rValBytes;
		byte[] rValOctetString = w.toByteArray();

		// Uses the same sign-byte stripping as computeR, so signing and verifying hash identical
		// bytes.
		if ((rValOctetString[0] == 0 &&
				(rValOctetString[1] & 0x80) != 0)) {
			rValBytes = new byte[rValOctetString.length - 1];
			System.arraycopy(rValOctetString, 1, rValBytes, 0,
					rValBytes.length);
		}
		else {
			rValBytes = rValOctetString;
		}

		int pLen = (p.bitLength()) / 8;
		int rValLen = rValBytes.length;
		
		secondaryDigest.update(rValBytes);
		// digest() also resets secondaryDigest for the next verification.
		return Arrays.equals(secondaryDigest.digest(), rHash);
	}

	private void setParams(KCDSAParams params) {
		p = params.getP();
		q = params.getQ();
		g = params.getG();
	}

	/**
	 * The source is chosen on first use and kept until initSign passes a new random.
	 */
	private SecureRandom getRandom() {
		// A userRandom takes precedence; otherwise one SecureRandom is created and kept.
		if (random == null) {
			if(userRandom != null) {
				random = userRandom;
			}
			else {
				random = new SecureRandom();
			}
		}
		return random;
	}
	
	private void resetDigests() {
		// Restores the same key prefix that initKeyHash set up.
		primaryDigest.reset();
		primaryDigest.update(paddedKey);
	}
}
