/*
 * Runs a MAC whose key is derived from a password. init derives key bytes with PBKDF2 from a
 * PBEKey and the KDF parameters in a PBMAC1ParameterSpec, turns them into a key for the named MAC
 * algorithm and initializes that provider MAC. Every other method forwards to the inner MAC, so
 * init must run before any of them, since macEngine is only assigned there.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.Mac;
import com.lordara.cryptox.MacSpi;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBMAC1ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

/**
 * Implementation class for PBMAC1 operation.
 */
public class PBMAC1 extends MacSpi {
	/**
	 * Set only by init; each successful init replaces it.
	 */
	Mac macEngine;

	// @see com.lordara.cryptox.MacSpi#getMacLength()
	@Override
	protected int getMacLength() {
		// Reports the inner MAC's length, not the length field from the parameter spec.
		return macEngine.getMacLength();
	}

	// @see com.lordara.cryptox.MacSpi#updateByte(byte)
	@Override
	protected void updateByte(byte b) {
		macEngine.update(b);
	}

	// @see com.lordara.cryptox.MacSpi#init(java.security.Key,
	// java.security.spec.AlgorithmParameterSpec)
	@Override
	protected void init(Key key, AlgorithmParameterSpec params)
			throws InvalidAlgorithmParameterException, InvalidKeyException {

		if (!(key instanceof PBEKey))
			throw new InvalidKeyException("PBEKey is needed");

		if (!(params instanceof PBMAC1ParameterSpec))
			throw new InvalidAlgorithmParameterException("PBMAC1ParameterSpec is needed");

		PBMAC1ParameterSpec p = (PBMAC1ParameterSpec) params;

		PBEParameterSpec kdfParam = p.getKdfParams();
		AlgorithmParameterSpec macParam = p.getMacParams();

		// This length is used only as PBKDF2's third argument.
		int len = p.getMacLength();
		String mac = p.getMacAlgorithm();

		try {
			PBKDF2 kdf = new PBKDF2((PBEKey)key, kdfParam, len);
			byte[] derived = kdf.deriveKey();

			// The derived bytes go through the provider's SecretKeyFactory under the same
			// algorithm name, which gives the MAC a key of its own type.
			SecretKeySpec spec = new SecretKeySpec(derived, mac);
			SecretKey macKey = SecretKeyFactory.getInstance(mac,
					LordaraProvider.providerName).generateSecret(spec);

			macEngine = Mac.getInstance(mac, LordaraProvider.providerName);

			// Without MAC parameters the inner MAC is initialized with the key alone.
			if (macParam == null)
				macEngine.init(macKey);
			else
				macEngine.init(macKey, macParam);

		} catch (NoSuchAlgorithmException ex) {
			// Lookup and key-spec failures become InvalidAlgorithmParameterException carrying only
			// the exception text.
			throw new InvalidAlgorithmParameterException(ex.toString());
		} catch (NoSuchProviderException ex) {
			throw new InvalidAlgorithmParameterException(ex.toString());
		} catch (InvalidKeySpecException ex) {
			throw new InvalidAlgorithmParameterException(ex.toString());
		}
	}

	// @see com.lordara.cryptox.MacSpi#update(byte[], int, int)
	@Override
	protected void update(byte[] bytes, int offset, int len) {
		macEngine.update(bytes, offset, len);
	}

	// @see com.lordara.cryptox.MacSpi#doFinal()
	@Override
	protected byte[] doFinal() {
		return macEngine.doFinal();
	}

	// @see com.lordara.cryptox.MacSpi#reset()
	@Override
	protected void reset() {
		macEngine.reset();
	}
}
