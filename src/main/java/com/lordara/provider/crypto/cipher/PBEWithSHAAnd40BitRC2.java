package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.pkcs12.PBKDFForPKCS12;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.PBEParameterSpec;

public class PBEWithSHAAnd40BitRC2 extends RC2cbc {

	public PBEWithSHAAnd40BitRC2() throws NoSuchPaddingException {
		super();
	}

    /**
     * Reports 40 bits whatever key is passed, since the RC2 key is always 5 derived bytes.
     */
    @Override
    protected final int engineGetKeySize(Key k){
        return 40;
    }

	@Override
	public void engineInit(int opmode, Key key, AlgorithmParameters p,
			SecureRandom sr) throws InvalidAlgorithmParameterException {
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
			byte[] keyBuffer = null;
			byte[] ivBuffer = null;

			if(aps instanceof PBEParameterSpec){
				// Converted to the cryptox spec that both deriveKey calls cast to.
				aps = (AlgorithmParameterSpec)AutoJCE.convertToJcex(aps);
			}

			try {
				PBKDFForPKCS12 kdf = new PBKDFForPKCS12();

				// PKCS#12 derivation with ID 1 yields the 16-byte key, and ID 2 yields the 8-byte
				// IV, both from the same password and parameters.
				keyBuffer = kdf.deriveKey((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("SHA1"),5,(byte)1);
				ivBuffer = kdf.deriveKey((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("SHA1"),8,(byte)2);
			} catch(NoSuchAlgorithmException e){
				throw new InvalidAlgorithmParameterException("No SHA1");
			}

			try {
				// Forced before init, replacing any padding chosen earlier.
				engineSetPadding("PKCS5Padding");
			} catch(javax.crypto.NoSuchPaddingException e){
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			// 40 effective key bits match the 5-byte derived key.
			super.engineInit(opmode, new RC2Key(keyBuffer), new RC2ParameterSpec(40, ivBuffer), sr);
		} catch(Throwable t){
			// Rethrown unchanged through sneakyThrow, because this signature declares no checked
			// exceptions.
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
