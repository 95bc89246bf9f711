/*
 * Password-based DES-CBC: derives 16 bytes from a PBEKey and PBE parameter spec with PBKDF1 over
 * MD2, takes the first 8 as the DES key and the last 8 as the IV, forces PKCS5Padding, then
 * initialises the DES-CBC superclass. Only the init overload that takes a spec can succeed.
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

public class PBEWithMD2AndDES extends DEScbc {
	public PBEWithMD2AndDES() throws NoSuchPaddingException {
		super();
	}

	@Override
	public void engineInit(int opmode, Key key, AlgorithmParameters p,
			SecureRandom sr) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
	}

	@Override
	public void engineInit(int opmode, Key key, SecureRandom sr) {
		// No spec means no salt or iteration count to derive from, so this always fails;
		// sneakyThrow lets the checked exception escape undeclared.
		throw sneakyThrow(new InvalidKeyException("PBEParameterSpec is needed"));
	}

	@Override
	public void engineInit(int opmode, Key key,
			AlgorithmParameterSpec aps, SecureRandom sr) {
		try {
			byte[] keyBuffer = new byte[8];
			byte[] ivBuffer = new byte[8];

			if(aps instanceof PBEParameterSpec){
				// Converts a javax.crypto spec to the library's own type, which the cast below
				// needs; other spec types fail at that cast.
				aps = (AlgorithmParameterSpec)AutoJCE.convertToJcex(aps);
			}
			try {
				// Asks for 16 bytes: bytes 0-7 become the key and bytes 8-15 the IV.
				PBKDF1 kdf = new PBKDF1((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("MD2"),16);

				byte[] k = kdf.deriveKey();

				System.arraycopy(k, 0, keyBuffer, 0, 8);
				System.arraycopy(k, 8, ivBuffer, 0, 8);
				// Clears the derived bytes once they are copied out.
				for(int i=0; i < k.length; i++){
					k[i] = 0;
				}
			} catch(NoSuchAlgorithmException e){
				throw new InvalidAlgorithmParameterException("No MD2");
			}

			try {
				engineSetPadding("PKCS5Padding");
			} catch(javax.crypto.NoSuchPaddingException e){
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			super.engineInit(opmode, new DESKey(keyBuffer), new IvParameterSpec(ivBuffer), sr);
		} catch(Throwable t){
			// Rethrows any failure with its type unchanged.
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
