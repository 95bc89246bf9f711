/*
 * Runs the single Diffie-Hellman agreement step between a local private key and one peer public
 * key. engineInit stores the private key and takes p and g from its parameters. engineDoPhase then
 * accepts the peer key only as the last phase, and only if its p and g match and its Y lies
 * strictly between 1 and p−1. Every secret-producing method goes through engineGenerateSecret(),
 * which computes Y^X mod p and clears the ready flag. The calls must run in the order init,
 * doPhase, generateSecret, and each doPhase yields one secret.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.KeyAgreementSpi;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.interfaces.DHPrivateKey;
import com.lordara.cryptox.interfaces.DHPublicKey;
import com.lordara.cryptox.spec.SecretKeySpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

/**
 * DH(Diffie-Hellman) key agreement
 */
public class DHKeyAgreement extends KeyAgreementSpi {
	private DHPrivateKey privateKey;
	private DHPublicKey publicKey;
	private BigInteger prime;
	private BigInteger generator;
	private SecureRandom random;
	/**
	 * Only a successful engineDoPhase sets this flag; engineInit and each secret generation clear
	 * it.
	 */
	private boolean initialized = false;

	protected Key engineDoPhase(Key key, boolean lastPhase)
			throws InvalidKeyException {
		if (!(key instanceof DHPublicKey))
			throw new InvalidKeyException("this key is not DHPublicKey");

		// Two-party DH has exactly one phase, so a call with lastPhase false is rejected before
		// any state changes.
		if (!lastPhase)
			throw new IllegalStateException(
					"Diffie-Hellman is not multi-phase algorithm");

		this.publicKey = (DHPublicKey) key;
		// The peer key is cleared before throwing, so a rejected key cannot be used by a later
		// generateSecret.
		if (this.prime.compareTo(this.publicKey.getParams().getP()) != 0
				|| this.generator.compareTo(this.publicKey.getParams().getG()) != 0) {
			this.publicKey = null;
			throw new InvalidKeyException("this key is invalid P or G");
		}
		BigInteger y = this.publicKey.getY();
		// Y must lie in [2, p−2], which excludes 0, 1 and p−1; for example, with p = 23 only 2 to
		// 21 pass.
		if (y == null || y.compareTo(BigInteger.ONE) <= 0
				|| y.compareTo(this.prime.subtract(BigInteger.ONE)) >= 0) {
			this.publicKey = null;
			throw new InvalidKeyException("this key has an invalid Y");
		}
		this.initialized = true;

		// Two-party DH produces no intermediate key to pass to another phase, so there is nothing
		// to return.
		return null;
	}

	protected int engineGenerateSecret(byte[] sharedSecret, int offset)
			throws ShortBufferException {
		if (sharedSecret == null)
			throw new ShortBufferException("sharedSecret is null");

		byte[] tmp = engineGenerateSecret();
		// The whole secret must fit after offset; for example, a 128-byte secret at offset 4 needs
		// a buffer of at least 132 bytes.
		if (sharedSecret.length < tmp.length + offset)
			throw new ShortBufferException(new StringBuffer().append("key Length is ").append(tmp.length).append(
					" but sharedSecret is ").append(sharedSecret.length).append(" and offset is ").append(offset).toString());

		System.arraycopy(tmp, 0, sharedSecret, offset, tmp.length);

		// Returns the number of bytes written, which is the unsigned length of the secret.
		return tmp.length;
	}

	protected SecretKey engineGenerateSecret(String algorithm)
			throws InvalidKeyException, NoSuchAlgorithmException {
		byte[] tmp = engineGenerateSecret();
		if(tmp == null){
			throw new InvalidKeyException();
		}else{
			try {
				SecretKeySpec skeySpec = new SecretKeySpec(tmp, algorithm);
				// The raw secret bytes are resolved through the SecretKeyFactory for the named
				// algorithm, and a spec it rejects is reported as InvalidKeyException.
				return SecretKeyFactory.getInstance(algorithm).generateSecret(skeySpec);
				
			} catch (InvalidKeySpecException e) {
				throw new InvalidKeyException();
			}
			
		}
	}

	protected byte[] engineGenerateSecret() {
		if (!this.initialized)
			throw new IllegalStateException("not initiated");

		BigInteger x = this.privateKey.getX();
		BigInteger y = this.publicKey.getY();
		BigInteger k = y.modPow(x, this.prime);
		// After this reset, a second call throws until engineDoPhase runs again.
		this.initialized = false;

		byte[] tmp = k.toByteArray();
		// toByteArray adds a zero sign byte when the top bit is set, so an output of 00 80 …
		// becomes 80 …. Only that one byte is dropped, so a small k gives fewer bytes than p.
		if (tmp[0] == 0) {
			byte[] result = new byte[tmp.length - 1];
			System.arraycopy(tmp, 1, result, 0, result.length);
			tmp = result;
		}

		return tmp;
	}

	protected void engineInit(Key key, SecureRandom random)
			throws InvalidKeyException {
		if (!(key instanceof DHPrivateKey))
			throw new InvalidKeyException("this key is not DHPrivateKey");

		this.random = random;
		this.privateKey = (DHPrivateKey) key;

		// Always use the parameters from this key; the public key must match them.
		this.prime = this.privateKey.getParams().getP();
		this.generator = this.privateKey.getParams().getG();
		// Re-initialising discards readiness, so a fresh engineDoPhase is required before any
		// secret.
		this.initialized = false;
	}

	protected void engineInit(Key key, AlgorithmParameterSpec params,
			SecureRandom random) throws InvalidAlgorithmParameterException,
			InvalidKeyException {
		// The parameter spec is ignored; p and g always come from the private key.
		engineInit(key, random);
	}
}
