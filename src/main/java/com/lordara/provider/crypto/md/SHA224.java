/*
 * Computes 28-byte SHA-224 digests: bytes accumulate in a 64-byte buffer indexed by count mod 64,
 * and each full block becomes 16 big-endian words that transform expands to 64 and folds into
 * eight state words. Single bytes from the byte-array feed and from finish pass through the base
 * class's engineUpdate, and the constructor and finish reset through engineReset. clearState loads
 * this variant's own initial state. finish pads, compresses the last block and emits only the
 * first seven state words.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

public class SHA224 extends MessageDigest {

	byte buffer[] = new byte[64];

	/**
	 * 64 entries because transform extends the 16 loaded words into the full schedule in place.
	 */
	int words[] = new int[64];
	int state[] = new int[8];
	int count;

	/**
	 * One round constant per round of transform, indexed by round number.
	 */
	private static final int k[] = new int[]{
		0x428A2F98, 0x71374491, 0xB5C0FBCF, 0xE9B5DBA5, 0x3956C25B, 0x59F111F1, 0x923F82A4, 0xAB1C5ED5,
		0xD807AA98, 0x12835B01, 0x243185BE, 0x550C7DC3, 0x72BE5D74, 0x80DEB1FE, 0x9BDC06A7, 0xC19BF174,
		0xE49B69C1, 0xEFBE4786, 0x0FC19DC6, 0x240CA1CC, 0x2DE92C6F, 0x4A7484AA, 0x5CB0A9DC, 0x76F988DA,
		0x983E5152, 0xA831C66D, 0xB00327C8, 0xBF597FC7, 0xC6E00BF3, 0xD5A79147, 0x06CA6351, 0x14292967,
		0x27B70A85, 0x2E1B2138, 0x4D2C6DFC, 0x53380D13, 0x650A7354, 0x766A0ABB, 0x81C2C92E, 0x92722C85,
		0xA2BFE8A1, 0xA81A664B, 0xC24B8B70, 0xC76C51A3, 0xD192E819, 0xD6990624, 0xF40E3585, 0x106AA070,
		0x19A4C116, 0x1E376C08, 0x2748774C, 0x34B0BCB5, 0x391C0CB3, 0x4ED8AA4A, 0x5B9CCA4F, 0x682E6FF3,
		0x748F82EE, 0x78A5636F, 0x84C87814, 0x8CC70208, 0x90BEFFFA, 0xA4506CEB, 0xBEF9A3F7, 0xC67178F2
	};

	public SHA224() {
		super("SHA-224");
		engineReset();
	}

	/**
	 * Rotation built from two shifts; callers pass only fixed amounts from 2 to 25.
	 */
	private static int rotateRight(int x, int n) { return (x >>> n) | (x << (32 - n)); }
	private static int shiftRight(int x, int n) { return x >>> n; }

	private static int bigSigma0(int x) { return rotateRight(x, 2) ^ rotateRight(x, 13) ^ rotateRight(x, 22); }
	private static int bigSigma1(int x) { return rotateRight(x, 6) ^ rotateRight(x, 11) ^ rotateRight(x, 25); }
	private static int smallSigma0(int x) { return rotateRight(x, 7) ^ rotateRight(x, 18) ^ shiftRight(x, 3); }
	private static int smallSigma1(int x) { return rotateRight(x, 17) ^ rotateRight(x, 19) ^ shiftRight(x, 10); }

	/**
	 * Each bit comes from y where x has a 1 and from z where x has a 0.
	 */
	private static int choose(int x, int y, int z) { return (x & y) ^ (~x & z); }

	/**
	 * Each bit is the value held by at least two of the three inputs.
	 */
	private static int majority(int x, int y, int z) { return (x & y) ^ (x & z) ^ (y & z); }

	private static final int bytesToInt(byte[] buf, int idx) {
		// The masks drop the sign extension of negative bytes.
		int out = ((int)buf[idx + 0] << 24) & 0xFF000000;
		out |= ((int)buf[idx + 1] << 16) & 0x00FF0000;
		out |= ((int)buf[idx + 2] <<  8) & 0x0000FF00;
		out |= ((int)buf[idx + 3] <<  0) & 0x000000FF;
		return out;
	}

	private static final void intToBytes (byte out[], int idx, int val)
	{
		out[idx + 0] = (byte)((val >>> 24) & 0xFF);
		out[idx + 1] = (byte)((val >>> 16) & 0xFF);
		out[idx + 2] = (byte)((val >>>  8) & 0xFF);
		out[idx + 3] = (byte)((val >>>  0) & 0xFF);
	}

	@Override
	protected int digestLength() {
		return (224/8);
	}

	@Override
	protected void feed(byte in) {
		// Slot 63 completes a block, which is compressed before count advances.
		buffer[count & 63] = in;
		if ((count & 63) == 63) {
			for (int i = 0, j = 0; i < 16; i++, j += 4) {
				words[i] = bytesToInt(buffer, j);
			}
			transform(state, words);
		}
		count++;
	}

	@Override
	protected void feed(byte in[], int off, int len)
	{
		// Stops one byte short of a block boundary; the test reads count, so it relies on each
		// engineUpdate call advancing count by one.
		for (; ((count & 0x3f) != 0x3f) && (len > 0); off++, len--) {
			engineUpdate(in[off]);
		}
		if (len == 0) {
			return;
		}
		// This byte completes the buffered block, leaving count a multiple of 64, so whole blocks
		// can be read straight from in at idx.
		int idx = off + 1;
		engineUpdate(in[off]);
		len--;
		// whole blocks are read straight from the input
		while (len > 64) {
			for (int i = 0; i < 16; i++) {
				words[i] = bytesToInt(in, idx);
				idx += 4;
			}
			// Direct blocks bypass the buffer, so count is advanced here; a remainder of exactly
			// 64 bytes is left to the byte loop.
			count += 64;
			transform(state, words);
			len -= 64;
		}

		for (int i = 0; i != len; i++) {
			engineUpdate(in[i + idx]);
		}
	}

	public final void transform(int s[], int w[])
	{
		int i,t1,t2;

		// Words 16 to 63 derive from earlier words, so w[0..15] must hold the block and w needs 64
		// entries.
		for (i = 16; i < 64; i++)
			w[i] = smallSigma1(w[i-2]) + w[i-7] + smallSigma0(w[i-15]) + w[i-16];

		int a = s[0];
		int b = s[1];
		int c = s[2];
		int d = s[3];
		int e = s[4];
		int f = s[5];
		int g = s[6];
		int h = s[7];

		for (i = 0; i < 64; i++) {
			// t1 combines h, a mix of e, the choice among e, f and g, the round constant and the
			// schedule word; t2 mixes a with the majority of a, b and c; only a and e get new
			// values while the others shift down.
			t1 = h + bigSigma1(e) + choose(e, f, g) + k[i] + w[i];
			t2 = bigSigma0(a) + majority(a, b, c);
			h = g;
			g = f;
			f = e;
			e = d + t1;
			d = c;
			c = b;
			b = a;
			a = t1 + t2;
		}

		// Adding back onto the incoming state chains this block to the earlier ones.
		s[0] += a;
		s[1] += b;
		s[2] += c;
		s[3] += d;
		s[4] += e;
		s[5] += f;
		s[6] += g;
		s[7] += h;
	}

	@Override
	protected byte[] finish()
	{
		int i, j;
		// The length is read before padding; the long cast keeps count's top bits.
		long bits = (long) count << 3;

		// 0x80, then zeros until 56 bytes into a block: after 3 bytes count runs to 56 and
		// words[15] becomes 24, while 60 bytes wrap past a block boundary to 120.
		engineUpdate((byte) 0x80);
		while ((count & 0x3F) != 0x38) {
			engineUpdate((byte) 0);
		}

		// Only 14 words come from the buffer; the bit length fills words 14 and 15 directly.
		for (i = 0, j = 0; i < 14; i++, j += 4) {
			words[i] = bytesToInt(buffer, j);
		}

		words[14] = (int) ((bits >>> 32) & 0xffffffffL);
		words[15] = (int) (bits & 0xffffffffL);

		transform(state, words);

		byte out[] = new byte[28];
		// Only seven of the eight state words are written, truncating the output to 28 bytes.
		for (i = 0, j = 0; i < 7; i++, j += 4) {
			intToBytes (out, j, state[i]);
		}

		engineReset();
		return out;
	}

	@Override
	protected void clearState() {
		// Initial values for this variant; with the seven-word output they are what set it apart
		// from SHA256, whose transform is the same.
		state[0] = 0xC1059ED8;
		state[1] = 0x367CD507;
		state[2] = 0x3070DD17;
		state[3] = 0xF70E5939;
		state[4] = 0xFFC00B31;
		state[5] = 0x68581511;
		state[6] = 0x64F98FA7;
		state[7] = 0xBEFA4FA4;
		count = 0;
	}

	@Override
	public Object clone() {
		// The copy takes this instance's state, schedule, count and partial block over its fresh
		// reset state, then continues the same message independently.
		SHA224 md = new SHA224();
		System.arraycopy(state, 0, md.state, 0, state.length);
		System.arraycopy(words, 0, md.words, 0, words.length);
		md.count = count;
		System.arraycopy(buffer, 0, md.buffer, 0, buffer.length);
		return md;
	}
}
