/*
 * Generates RSA key pairs with public exponent 65537. createKeyPair draws two probable primes
 * whose bit lengths add up to keySize, derives the private exponent and CRT values into the shared
 * BigInteger fields, and retries until the modulus has exactly keySize bits. buildKeyPair then
 * turns those fields into keys through the provider's RSA KeyFactory, and an encrypt/decrypt round
 * trip checks the pair before it is returned. initWithStrength sets the size (default 1024) and
 * the random source, while initWithParams rejects every parameter spec.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.KeyPairGenerator;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

/**
 * <b>RSA KeyPair Generator</b>
 *
 * Generates RSA key pairs. This only works for providing RSA key
 * pairs generated with parameter e=0x10001 in fips186 way.
 *
 * @see java.security.KeyPairGenerator
 */
public class RSAKeyPairGenerator extends KeyPairGenerator
{

	/**
	 * Components from the latest attempt: createKeyPair overwrites them and buildKeyPair reads
	 * them, so they are shared state between the two.
	 */
	BigInteger modulus;
	BigInteger publicExponent;
	BigInteger privateExponent;
	BigInteger primeP;
	BigInteger primeQ;
	BigInteger primeExponentP;
	BigInteger primeExponentQ;
	BigInteger crtCoefficient;
	BigInteger one = new BigInteger("1");

	// Internal state
	int keySize = 1024;
	/**
	 * Stays null until initWithStrength supplies one; createKeyPair then either creates the
	 * provider's FIPS186-2Appendix3 generator or checks the supplied one.
	 */
	SecureRandom random;

	public RSAKeyPairGenerator() {
		super("RSA");
		// Read as unsigned, the bytes 01 00 01 give e = 65537.
		byte [] defaultE = new byte[] {0x01, 0x00, 0x01};
		publicExponent = new BigInteger(1, defaultE);
	}

	private KeyPair buildKeyPair() {

		// Passing the specs through KeyFactory yields the provider's own key classes; any failure
		// becomes the same RuntimeException.
		RSAPrivateCrtKeySpec privSpec = new RSAPrivateCrtKeySpec(
									modulus, publicExponent, privateExponent,
									primeP, primeQ, primeExponentP,
									primeExponentQ, crtCoefficient);

		RSAPublicKeySpec pubSpec = new RSAPublicKeySpec(modulus, publicExponent);
		try {
			KeyFactory kf =
				KeyFactory.getInstance("RSA", LordaraProvider.providerName);
			PrivateKey priKey = kf.generatePrivate(privSpec);
			PublicKey pubKey = kf.generatePublic(pubSpec);

			return new KeyPair(pubKey, priKey);
		}catch (Exception e){
			throw new RuntimeException("RSA not installed");
		}
	}

	protected KeyPair createKeyPair() {
		int bits1;
		int bits2;

		// Example: keySize 1024 gives 512 and 512 bits; keySize 1025 gives 513 for p and 512 for
		// q.
		bits1 = (keySize+1)/2;
		bits2 = keySize-bits1;
		if(random == null) {
			try {
				this.random = SecureRandom.getInstance(
						"FIPS186-2Appendix3",LordaraProvider.providerName);
			}catch (Exception e) {
				throw new RuntimeException("[A] FIPS186-2Appendix3 를 사용할수 없습니다.", e);
			}
		} else {
			LordaraProvider.checkSecureRandom(random);
		}

		// repeat until the modulus length equals the requested key size
		for ( ; ; ) {
			for ( ; ;) {
				// Certainty 50 bounds the chance of a composite at 2^-50. The loop repeats until
				// gcd(p-1, e) = 1, which keeps e invertible modulo phi.
				BigInteger p = new BigInteger(bits1, 50, random);
				primeP = p.setBit(0);
				if (primeP.clearBit(0).gcd(publicExponent).compareTo(one) == 0)
					break;
			}

			BigInteger primeP1 = primeP.clearBit(0);

			for ( ; ; ) {
				BigInteger q = new BigInteger(bits2,50, random);
				primeQ = q.setBit(0);
				if (primeQ.clearBit(0).gcd(publicExponent).compareTo(one) == 0)
					break;
			}

			BigInteger primeQ1 = primeQ.clearBit(0);
			modulus = primeP.multiply(primeQ);
			// Because e is coprime to both p-1 and q-1, it is coprime to phi = (p-1)(q-1), so the
			// modInverse below succeeds.
			BigInteger phi = primeP1.multiply(primeQ1);

			privateExponent = publicExponent.modInverse(phi);
			primeExponentP = privateExponent.mod(primeP1);
			primeExponentQ = privateExponent.mod(primeQ1);
			// The coefficient is q^-1 mod p, matching the qInv slot of RSAPrivateCrtKeySpec.
			crtCoefficient = primeQ.modInverse(primeP);

			// Two 512-bit primes can multiply to only 1023 bits; such an attempt is discarded and
			// both primes are drawn again.
			if(modulus.bitLength() == keySize) {
				KeyPair pair = buildKeyPair();
				checkPairWiseConsistency(pair);
				return pair;
			}
		}
	}

	protected void initWithParams (
		AlgorithmParameterSpec params, SecureRandom random)
		throws InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException();
	}


	protected void initWithStrength(int keySize, SecureRandom random)
	{
		// keySize is stored without any range check.
		this.keySize = keySize;
		this.random = random;
	}
	/**
	 * Required pair-wise consistency test.
	 * 생성된 key pair가 RSA 표준을 만족하는지를 테스트하는 메쏘드.
	 * RSA 암호화(RSA 공개키를 이용)후, 복호화(RSA 개인키사용)를 하면,
	 * 복호화된 결과는 암호화를 수행하기 전과 같아야 한다.
	 */
	void checkPairWiseConsistency(KeyPair pair) {
		try {
			byte[] plaintext = "0123456789abcdef".getBytes();
			PublicKey pubStub = pair.getPublic();
			PrivateKey priStub = pair.getPrivate();
			Cipher cipher = Cipher.getInstance("RSA",LordaraProvider.providerName);
			// encrypt mode
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, pubStub);
			byte[] ciphertext = cipher.doFinal(plaintext);
			// A ciphertext equal to the plaintext fails the test just like a wrong decryption.
			if(Arrays.equals(ciphertext, plaintext)) {
				throw new KSXRuntimeException("pair-wise consistency test fail.(ciphertext=plaintext)");
			}
			// decrypt mode
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, priStub);
			byte[] output = cipher.doFinal(ciphertext);
			if(!Arrays.equals(output, plaintext)) {
				throw new KSXRuntimeException("pair-wise consistency test fail.(plaintext!=output)");
			}
		} catch (KSXRuntimeException ksxre) {
			// Rethrown as-is so the specific message is not wrapped by the generic handler below.
			throw ksxre;
		} catch (Exception e) {
			throw new KSXRuntimeException("Internal Error in pair-wise consistency test",e);
		}
	}


}
