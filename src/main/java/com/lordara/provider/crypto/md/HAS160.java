package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/**
 * HAS-160 (TTAS.KO-12.0011/R2), the Korean hash used with KCDSA: 512-bit blocks of sixteen
 * little-endian words, a 160-bit result.
 */
public class HAS160 extends MessageDigest
{
	private static final int[] ORDER = {
		18, 0, 1, 2, 3, 19, 4, 5, 6, 7, 16, 8, 9, 10, 11, 17, 12, 13, 14, 15,
		18, 3, 6, 9, 12, 19, 15, 2, 5, 8, 16, 11, 14, 1, 4, 17, 7, 10, 13, 0,
		18, 12, 5, 14, 7, 19, 0, 9, 2, 11, 16, 4, 13, 6, 15, 17, 8, 1, 10, 3,
		18, 7, 2, 13, 8, 19, 3, 14, 9, 4, 16, 15, 10, 5, 0, 17, 11, 6, 1, 12 };

	/** The four words XORed into X[16..19] in each round. */
	private static final int[][] EXTRA = {
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
		{ 3, 6, 9, 12, 15, 2, 5, 8, 11, 14, 1, 4, 7, 10, 13, 0 },
		{ 12, 5, 14, 7, 0, 9, 2, 11, 4, 13, 6, 15, 8, 1, 10, 3 },
		{ 7, 2, 13, 8, 3, 14, 9, 4, 15, 10, 5, 0, 11, 6, 1, 12 } };

	private static final int[] ROT = { 5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13 };
	private static final int[] ROT2 = { 10, 17, 25, 30 };
	private static final int[] K = { 0, 0x5A827999, 0x6ED9EBA1, 0x8F1BBCDC };

	private final byte[] buffer = new byte[64];
	private final int[] words = new int[16];
	private final int[] state = new int[5];
	private long count;

	public HAS160()
	{
		super("HAS160");
		clearState();
	}

	/**
	 * Folds one block of sixteen words into the five state words.
	 */
	public static void processBlock(int[] s, int[] block)
	{
		int[] x = new int[20];
		System.arraycopy(block, 0, x, 0, 16);
		int a = s[0], b = s[1], c = s[2], d = s[3], e = s[4];
		for (int r = 0; r < 4; r++) {
			int[] m = EXTRA[r];
			x[16] = x[m[0]] ^ x[m[1]] ^ x[m[2]] ^ x[m[3]];
			x[17] = x[m[4]] ^ x[m[5]] ^ x[m[6]] ^ x[m[7]];
			x[18] = x[m[8]] ^ x[m[9]] ^ x[m[10]] ^ x[m[11]];
			x[19] = x[m[12]] ^ x[m[13]] ^ x[m[14]] ^ x[m[15]];
			for (int j = 0; j < 20; j++) {
				int f;
				if (r == 0)
					f = (b & c) | (~b & d);
				else if (r == 2)
					f = c ^ (b | ~d);
				else
					f = b ^ c ^ d;
				int t = Integer.rotateLeft(a, ROT[j]) + f + e + x[ORDER[r * 20 + j]] + K[r];
				e = d;
				d = c;
				c = Integer.rotateLeft(b, ROT2[r]);
				b = a;
				a = t;
			}
		}
		s[0] += a;
		s[1] += b;
		s[2] += c;
		s[3] += d;
		s[4] += e;
	}

	@Override
	protected int digestLength()
	{
		return 20;
	}

	@Override
	protected void feed(byte in)
	{
		buffer[(int) (count & 63)] = in;
		count++;
		if ((count & 63) == 0) {
			for (int i = 0; i < 16; i++) {
				words[i] = (buffer[4 * i] & 0xFF) | (buffer[4 * i + 1] & 0xFF) << 8
						| (buffer[4 * i + 2] & 0xFF) << 16 | (buffer[4 * i + 3] & 0xFF) << 24;
			}
			processBlock(state, words);
		}
	}

	@Override
	protected void feed(byte[] in, int off, int len)
	{
		for (int i = 0; i < len; i++)
			feed(in[off + i]);
	}

	@Override
	protected byte[] finish()
	{
		long bits = count << 3;
		feed((byte) 0x80);
		while ((count & 63) != 56)
			feed((byte) 0);
		for (int i = 0; i < 8; i++)
			feed((byte) (bits >>> (8 * i)));
		byte[] out = new byte[20];
		for (int i = 0; i < 20; i++)
			out[i] = (byte) (state[i >> 2] >>> (8 * (i & 3)));
		clearState();
		return out;
	}

	@Override
	protected void clearState()
	{
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		state[4] = 0xc3d2e1f0;
		count = 0;
	}
}
