/*
 * Password-based DES-CBC using SHA1: PBKDF1 derives 16 bytes from a PBEKey and PBE parameter spec,
 * with the first 8 becoming the DES key and the last 8 the IV. PKCS5Padding is forced before the
 * DES-CBC superclass is initialised. Only the AlgorithmParameterSpec init overload can succeed.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.PBEParameterSpec;

public class PBEWithSHA1AndDES extends DEScbc {
	public PBEWithSHA1AndDES() throws NoSuchPaddingException {
		super();
	}

	@Override
	public void engineInit(int opmode, Key key, AlgorithmParameters p,
			SecureRandom sr) throws InvalidAlgorithmParameterException {
		// PBE parameters are never read from an AlgorithmParameters object here, so the call is
		// refused.
		throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
	}

	@Override
	public void engineInit(int opmode, Key key, SecureRandom sr) {
		throw sneakyThrow(new InvalidKeyException("PBEParameterSpec is needed"));
	}

	@Override
	public void engineInit(int opmode, Key key,
			AlgorithmParameterSpec aps, SecureRandom sr) {
		try {
			byte[] keyBuffer = new byte[8];
			byte[] ivBuffer = new byte[8];

			if(aps instanceof PBEParameterSpec){
				// The cast below needs the library spec type; other types fail with
				// ClassCastException, which the outer catch rethrows.
				aps = (AlgorithmParameterSpec)AutoJCE.convertToJcex(aps);
			}

			try {
				// 16 bytes is 8 key bytes plus 8 IV bytes.
				PBKDF1 kdf = new PBKDF1((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("SHA1"),16);

				byte[] k = kdf.deriveKey();

				System.arraycopy(k, 0, keyBuffer, 0, 8);
				System.arraycopy(k, 8, ivBuffer, 0, 8);
				// Zeroes k so the derived material remains only in the two buffers.
				for(int i=0; i < k.length; i++){
					k[i] = 0;
				}
			} catch(NoSuchAlgorithmException e){
				// A missing SHA1 digest is reported as a parameter problem.
				throw new InvalidAlgorithmParameterException("No SHA1");
			}

			try {
				engineSetPadding("PKCS5Padding");
			} catch(javax.crypto.NoSuchPaddingException e){
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			super.engineInit(opmode, new DESKey(keyBuffer), new IvParameterSpec(ivBuffer), sr);
		} catch(Throwable t){
			// sneakyThrow keeps checked exceptions unwrapped.
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
