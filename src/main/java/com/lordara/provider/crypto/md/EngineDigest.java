package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import org.bouncycastle.crypto.Digest;

/**
 * A digest that hands its input on to a BouncyCastle digest.
 */
public abstract class EngineDigest extends MessageDigest
{
	private final Digest digest;

	protected EngineDigest(String algorithm, Digest digest)
	{
		super(algorithm);
		this.digest = digest;
	}

	@Override
	protected int digestLength()
	{
		return digest.getDigestSize();
	}

	@Override
	protected void feed(byte in)
	{
		digest.update(in);
	}

	@Override
	protected void feed(byte[] in, int off, int len)
	{
		digest.update(in, off, len);
	}

	@Override
	protected byte[] finish()
	{
		byte[] out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);
		return out;
	}

	@Override
	protected void clearState()
	{
		digest.reset();
	}
}
