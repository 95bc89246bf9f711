package com.lordara.provider.crypto.cipher;

import java.security.Key;

import org.bouncycastle.crypto.params.KeyParameter;

/**
 * One-block ECB engine that hands each block on to a BouncyCastle engine, keyed for the
 * direction in mode when initKey runs.
 */
public abstract class EngineBlockCipher extends BlockCipher {
	protected final org.bouncycastle.crypto.BlockCipher engine;

	protected EngineBlockCipher(org.bouncycastle.crypto.BlockCipher engine) {
		this.engine = engine;
		setBlockSize(engine.getBlockSize());
	}

	@Override
	protected int encryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
		return engine.processBlock(in, inOffset, out, outOffset);
	}

	@Override
	protected int decryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
		return engine.processBlock(in, inOffset, out, outOffset);
	}

	@Override
	protected void initKey(Key key) {
		engine.init(mode == javax.crypto.Cipher.ENCRYPT_MODE, new KeyParameter(key.getEncoded()));
	}
}
