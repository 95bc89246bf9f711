/*
 * Seedcbc cipher keyed from a password: engineInit derives 32 bytes from the PBEKey and
 * PBEParameterSpec with this package's SHA1-based PBKDF, uses the first 16 as the cipher key and
 * the next 16 as the CBC IV, forces PKCS5Padding, then initializes the parent cipher. The other
 * two engineInit variants refuse to run without a parameter spec.
 */
package com.lordara.vendor.kftc;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.cipher.SeedKey;
import com.lordara.provider.crypto.cipher.Seedcbc;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class PBEWithSHA1AndSeedcbc extends Seedcbc {

	public PBEWithSHA1AndSeedcbc() throws NoSuchPaddingException {
		super();
	}

	public void engineInit(int mode, Key key, AlgorithmParameters param,
			SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(
				"PBEParameterSpec is needed");
	}

	/**
	 * Throws the checked InvalidKeyException even though the signature declares none.
	 */
	public void engineInit(int mode, Key key, SecureRandom random) {
		throw sneakyThrow(new InvalidKeyException("PBEParameterSpec is needed"));

	}

	public void engineInit(int mode, Key key, AlgorithmParameterSpec params,
			SecureRandom random) {
		try {
			if (params == null)
				throw new InvalidAlgorithmParameterException("param is Null");

			byte key_seed[] = null;
			byte init_vector[] = null;
			key_seed = new byte[16];
			init_vector = new byte[16];
			PBEParameterSpec parameters = null;
			// A spec that does not convert to PBEParameterSpec raises ClassCastException, as does
			// a key that is not a PBEKey below; both reach the outer catch.
			parameters = (PBEParameterSpec) AutoJCE.convertToJcex(params);
			try {
				byte[] derv_key = null;
				// Resolves to com.lordara.vendor.kftc.PBKDF: 32 output bytes, of which the first
				// 16 come straight from the iterated SHA1 hash.
				PBKDF kd = new PBKDF((PBEKey) key, parameters, MessageDigest
						.getInstance("SHA1"), 16 * 2, 16);

				derv_key = kd.deriveKey();
				System.arraycopy(derv_key, 0, key_seed, 0, 16);

				System.arraycopy(derv_key, 16, init_vector, 0, 16);
				// The derived bytes are cleared once copied into key_seed and init_vector.
				for (int i = 0; i < derv_key.length; i++)
					derv_key[i] = 0;
			} catch (NoSuchAlgorithmException ex) {
				throw new InvalidAlgorithmParameterException("No SHA1");
			}
			try {
				engineSetPadding("PKCS5Padding");
			} catch (javax.crypto.NoSuchPaddingException ex) {
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			super.engineInit(mode, new SeedKey(key_seed), new IvParameterSpec(
					init_vector), random);
		} catch (Exception ex) {
			// Every failure, checked or not, is rethrown unchanged rather than wrapped.
			throw sneakyThrow(ex);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original exception propagates
		// as is; the RuntimeException return type lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

}
