/*
 * Password-based RC2-CBC: derives 16 bytes with PBKDF1 over MD2 from a PBEKey and PBE parameter
 * spec, splits them into an 8-byte RC2 key and an 8-byte IV, forces PKCS5Padding and initialises
 * the RC2-CBC superclass. Init with AlgorithmParameters or with no parameters always throws.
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

public class PBEWithMD2AndRC2 extends RC2cbc {
	public PBEWithMD2AndRC2() throws NoSuchPaddingException {
		super();
	}

	@Override
	public void engineInit(int opmode, Key key, AlgorithmParameters p,
			SecureRandom sr) throws InvalidAlgorithmParameterException {
		// Parameters must come as a spec; AlgorithmParameters objects are never unpacked here.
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
				// Other spec types skip this conversion, and any spec that is not the library's
				// PBE type then fails at the cast below.
				aps = (AlgorithmParameterSpec)AutoJCE.convertToJcex(aps);
			}
			try {
				// Asks for 16 bytes so that one derivation yields both the key and the IV.
				PBKDF1 kdf = new PBKDF1((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("MD2"),16);

				byte[] k = kdf.deriveKey();

				System.arraycopy(k, 0, keyBuffer, 0, 8);
				System.arraycopy(k, 8, ivBuffer, 0, 8);
				// The derived copy is zeroed.
				for(int i=0; i < k.length; i++){
					k[i] = 0;
				}
			} catch(NoSuchAlgorithmException e){
				throw new InvalidAlgorithmParameterException("No MD2");
			}

			try {
				// Set before the superclass init, so padding is fixed whatever the caller chose
				// earlier.
				engineSetPadding("PKCS5Padding");
			} catch(javax.crypto.NoSuchPaddingException e){
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			// 64 effective key bits matches the 8-byte key.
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
