package com.lordara.provider.crypto.cipher;

import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.RC2ParameterSpec;

import org.bouncycastle.crypto.params.RC2Parameters;

/**
 * RC2 (RFC 2268) on one block. An RC2ParameterSpec gives the effective key length and the IV that
 * the mode wrappers read back through getIV; without one the effective length is the key length.
 */
public class RC2 extends EngineBlockCipher {
	private int effectiveBits;
	private byte[] iv;

	public RC2() {
		super(new org.bouncycastle.crypto.engines.RC2Engine());
	}

	@Override
	protected void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
		effectiveBits = 0;
		iv = null;
		if (params instanceof RC2ParameterSpec) {
			effectiveBits = ((RC2ParameterSpec) params).getEffectiveKeyBits();
			iv = ((RC2ParameterSpec) params).getIV();
		}
		super.init(opmode, key, params, random);
	}

	@Override
	protected void initKey(Key key) {
		byte[] k = key.getEncoded();
		int bits = effectiveBits > 0 ? effectiveBits : k.length * 8;
		engine.init(mode == javax.crypto.Cipher.ENCRYPT_MODE, new RC2Parameters(k, bits));
	}

	@Override
	protected byte[] getIV2() {
		return iv == null ? null : iv.clone();
	}
}
