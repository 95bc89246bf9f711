/*
 * Password-based RC2-CBC using MD5: derives 16 bytes by PBKDF1 from a PBEKey and PBE parameter
 * spec, makes bytes 0-7 the RC2 key and bytes 8-15 the IV, forces PKCS5Padding and initialises the
 * RC2-CBC superclass. The AlgorithmParameters and no-parameter init overloads always throw.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.RC2ParameterSpec;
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

public class PBEWithMD5AndRC2 extends RC2cbc {
	public PBEWithMD5AndRC2() throws NoSuchPaddingException {
		super();
	}

	@Override
	public void engineInit(int opmode, Key key, AlgorithmParameters p,
			SecureRandom sr) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
	}

	@Override
	public void engineInit(int opmode, Key key, SecureRandom sr) {
		// Always fails because there is no salt or iteration count to derive from; sneakyThrow
		// hides the checked type from the compiler.
		throw sneakyThrow(new InvalidKeyException("PBEParameterSpec is needed"));
	}

	@Override
	public void engineInit(int opmode, Key key,
			AlgorithmParameterSpec aps, SecureRandom sr) {
		try {
			byte[] keyBuffer = new byte[8];
			byte[] ivBuffer = new byte[8];

			if(aps instanceof PBEParameterSpec){
				// Converts a javax.crypto spec to the library type that the cast below requires.
				aps = (AlgorithmParameterSpec)AutoJCE.convertToJcex(aps);
			}

			try {
				PBKDF1 kdf = new PBKDF1((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("MD5"),16);

				byte[] k = kdf.deriveKey();

				System.arraycopy(k, 0, keyBuffer, 0, 8);
				System.arraycopy(k, 8, ivBuffer, 0, 8);
				// Clears the derived bytes after the split.
				for(int i=0; i < k.length; i++){
					k[i] = 0;
				}
			} catch(NoSuchAlgorithmException e){
				throw new InvalidAlgorithmParameterException("No MD5");
			}

			try {
				// Forcing padding before init means any padding the caller set earlier is
				// replaced.
				engineSetPadding("PKCS5Padding");
			} catch(javax.crypto.NoSuchPaddingException e){
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			// 64 effective key bits, matching the 8-byte key.
			super.engineInit(opmode, new RC2Key(keyBuffer), new RC2ParameterSpec(64, ivBuffer), sr);
		} catch(Throwable t){
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
