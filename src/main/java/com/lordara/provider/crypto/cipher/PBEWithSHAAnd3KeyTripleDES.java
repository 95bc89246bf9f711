package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.IvParameterSpec;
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

public class PBEWithSHAAnd3KeyTripleDES extends DESedecbc {

	public PBEWithSHAAnd3KeyTripleDES() throws NoSuchPaddingException {
		super();
	}

    /**
     * Three separate 8-byte DES keys give 168 bits.
     */
    @Override
    protected final int engineGetKeySize(Key k){
        return 168;
    }

	@Override
	public void engineInit(int opmode, Key key, AlgorithmParameters p,
			SecureRandom sr) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
	}

	@Override
	public void engineInit(int opmode, Key key, SecureRandom sr) {
		// No checked exceptions are declared here, hence sneakyThrow.
		throw sneakyThrow(new InvalidKeyException("PBEParameterSpec is needed"));
	}

	@Override
	public void engineInit(int opmode, Key key,
			AlgorithmParameterSpec aps, SecureRandom sr) {
		try {
			byte[] keyBuffer1 = new byte[8];
			byte[] keyBuffer2 = new byte[8];
			byte[] keyBuffer3 = new byte[8];
			byte[] ivBuffer = null;

			if(aps instanceof PBEParameterSpec){
				aps = (AlgorithmParameterSpec)AutoJCE.convertToJcex(aps);
			}

			try {
				PBKDFForPKCS12 kdf = new PBKDFForPKCS12();
				// ID 1 derives 24 bytes of key material, split into K1, K2 and K3.
				byte[] k = kdf.deriveKey((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("SHA1"),24,(byte)1);
				System.arraycopy(k, 0, keyBuffer1, 0, 8);
				System.arraycopy(k, 8, keyBuffer2, 0, 8);
				System.arraycopy(k, 16, keyBuffer3, 0, 8);
				// ID 2 derives a separate 8-byte IV from the same password and parameters.
				ivBuffer = kdf.deriveKey((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)aps, MessageDigest.getInstance("SHA1"),8,(byte)2);
			} catch(NoSuchAlgorithmException e){
				throw new InvalidAlgorithmParameterException("No SHA1");
			}

			try {
				// Forced to PKCS5Padding before init, replacing any earlier padding choice.
				engineSetPadding("PKCS5Padding");
			} catch(javax.crypto.NoSuchPaddingException e){
				throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
			}

			super.engineInit(opmode, new DESedeKey(keyBuffer1, keyBuffer2, keyBuffer3), new IvParameterSpec(ivBuffer), sr);
		} catch(Throwable t){
			// Checked exceptions from derivation or init are rethrown unchanged, since this
			// signature declares none.
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
