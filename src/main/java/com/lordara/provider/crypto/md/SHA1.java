/*
 * Computes 20-byte SHA-1 digests incrementally for the MessageDigest base class. Input bytes
 * collect in a 64-byte buffer at position count mod 64. Each full buffer is unpacked into sixteen
 * big-endian words and compressed into the five-word state by transform; the byte-array feed skips
 * the buffer for whole blocks. finish and finishInto pad the message, append its bit length, run
 * one last transform, write the state big-endian and call clearState, so the instance can then
 * start a new digest.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import java.security.DigestException;

public class SHA1 extends MessageDigest
{
	/**
	 * Holds the current partial block; the next byte goes to position count & 63.
	 */
	private byte buffer[] = new byte[64];

	/**
	 * Sixteen-word schedule window handed to transform, which overwrites it in place, so it is
	 * refilled before every call.
	 */
	int words[] = new int[16];
	int state[] = new int[5];
	/**
	 * Total bytes fed since the last reset; its low six bits double as the buffer position.
	 */
	int count;

	public SHA1()
	{
		super("SHA1");
		clearState();
	}

	private static final int bytesToInt(byte[] buf, int idx) {
		// The masks drop the bits that sign extension spreads from a negative byte, so byte 0x80
		// contributes exactly 0x80 at its own position and nothing above it.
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
	protected int digestLength()
	{
		return 20;
	}

	@Override
	protected void feed(byte in)
	{
		int i, j;
		// A byte landing in slot 63 fills the block, so the block is unpacked and compressed
		// before count moves on.
		buffer[count & 63] = in;
		if ((count & 63) == 63) {
			for (i = 0, j = 0; i < 16; i++, j += 4) {
				words[i] = bytesToInt(buffer, j);
			}
			transform(state, words);
		}
		count++;
	}

	@Override
	protected void feed(byte in[], int off, int len)
	{
		// Single bytes go in until count is one short of a block boundary, so the byte fed next
		// completes the buffered block and leaves count a multiple of 64.
		for (; ((count & 0x3f) != 0x3f) && (len > 0); off++, len--) {
			feed(in[off]);
		}
		if (len == 0) {
			return;
		}
		// Example: count 10, len 200: 53 bytes are fed above (count 63), one more completes the
		// block (count 64), two direct blocks take count to 192, and the last 18 bytes are fed
		// singly, ending at 210.
		int idx = off + 1;
		feed(in[off]);
		len--;
		// whole blocks are read straight from the input
		while (len > 64) {
			for (int i = 0; i < 16; i++) {
				words[i] = bytesToInt(in, idx);
				idx += 4;
			}
			// count is advanced by hand because these bytes bypass feed; a remainder of exactly 64
			// is left to the byte loop, whose last byte triggers the transform.
			count += 64;
			transform(state, words);
			len -= 64;
		}

		for (int i = 0; i != len; i++) {
			feed(in[i + idx]);
		}
	}

	/**
	 * Compresses the block in w[0..15] into s over 80 rounds and adds the result onto s; w ends up
	 * holding later schedule words.
	 */
	public final void transform (int s[], int w[])
	{
		int a = s[0];
		int b = s[1];
		int c = s[2];
		int d = s[3];
		int e = s[4];

		int k = 0x5A827999;

		// The first 16 rounds use the message words as loaded, with f taking each bit from c where
		// b is 1 and from d where b is 0.
		for (int i = 0; i < 16; i++) {
			int f = (b & c) | (~b & d);
			int T = (a << 5 | a >>> 27) + f + e + k + w[i & 0xf];
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = T;
		}

		for (int i = 16; i < 20; i++) {
			int l = i & 0xf;
			// l is the round mod 16, so l+13, l+8 and l+2 masked to four bits address the words
			// from 3, 8 and 14 rounds back; the new word, rotated left by one, replaces the word
			// from 16 rounds back.
			int x = w[l + 13 & 0xf] ^ w[l + 8 & 0xf] ^ w[l + 2 & 0xf] ^ w[l];

			w[l] = x << 1 | x >>> 31;

			int f = (b & c) | (~b & d);
			int T = (a << 5 | a >>> 27) + f + e + k + w[l & 0xf];

			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = T;
		}

		k = 0x6ED9EBA1;

		for (int i = 20; i < 40; i++) {
			int l = i & 0xf;
			int x = w[l + 13 & 0xf] ^ w[l + 8 & 0xf] ^ w[l + 2 & 0xf] ^ w[l];

			w[l] = x << 1 | x >>> 31;

			// Rounds 20 to 39 use the parity of b, c and d, as rounds 60 to 79 do.
			int f = b ^ c ^ d;
			int T = (a << 5 | a >>> 27) + f + e + k + w[l & 0xf];

			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = T;
		}

		k = 0x8F1BBCDC;

		for (int i = 40; i < 60; i++) {
			int l = i & 0xf;
			int x = w[l + 13 & 0xf] ^ w[l + 8 & 0xf] ^ w[l + 2 & 0xf] ^ w[l];

			w[l] = x << 1 | x >>> 31;

			// Each bit takes the value held by at least two of b, c and d.
			int f = (b & c) | (b & d) | (c & d);
			int T = (a << 5 | a >>> 27) + f + e + k + w[l & 0xf];

			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = T;
		}

		k = 0xCA62C1D6;

		for (int i = 60; i < 80; i++) {
			int l = i & 0xf;
			int x = w[l + 13 & 0xf] ^ w[l + 8 & 0xf] ^ w[l + 2 & 0xf] ^ w[l];

			w[l] = x << 1 | x >>> 31;

			int f = b ^ c ^ d;
			int T = (a << 5 | a >>> 27) + f + e + k + w[l & 0xf];

			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = T;
		}

		// Adding the working variables back onto the incoming state chains this block to every
		// earlier one.
		s[0] += a;
		s[1] += b;
		s[2] += c;
		s[3] += d;
		s[4] += e;
	}

	@Override
	protected int finishInto(byte out[], int off, int len)
		throws DigestException
	{
		// The check throws before any state changes, so a too-small buffer leaves the digest in
		// progress intact.
		if (len < 20 || (out.length - off) < 20) {
			throw(new DigestException("Not enough buffer to hold digest"));
		}
		// The length is read before padding changes count; the long cast keeps the top three bits
		// that an int shift would drop.
		long bits = (long) count << 3;

		// 0x80, then zeros until 56 bytes into a block, leaving eight bytes for the length.
		// Example: after 3 bytes count goes to 4, then 56, and words[15] becomes 24; after 60
		// bytes the zeros run past the block end, transforming that block, and stop at 120.
		feed((byte) 0x80);
		while ((count & 0x3F) != 0x38) {
			feed((byte) 0);
		}

		// Only words 0 to 13 come from the buffer; the length words are set directly, so count
		// never advances for those eight bytes.
		for (int i = 0, j = 0; i < 14; i++, j += 4) {
			words[i] = bytesToInt(buffer, j);
		}

		words[14] = (int) ((bits >>> 32) & 0xffffffffL);
		words[15] = (int) (bits & 0xffffffffL);

		transform(state, words);
		// The state words are written big-endian in order, 20 bytes from off.
		intToBytes (out, off, state[0]);
		intToBytes (out, off+4, state[1]);
		intToBytes (out, off+8, state[2]);
		intToBytes (out, off+12, state[3]);
		intToBytes (out, off+16, state[4]);

		clearState();
		return 20;
	}

	@Override
	protected byte[] finish()
	{
		int i, j;
		long bits = (long) count << 3;

		// The same padding and final block as finishInto, but the digest goes into a new 20-byte
		// array.
		feed((byte) 0x80);
		while ((count & 0x3F) != 0x38) {
			feed((byte) 0);
		}

		for (i = 0, j = 0; i < 14; i++, j += 4) {
			words[i] = bytesToInt(buffer, j);
		}

		words[14] = (int) ((bits >>> 32) & 0xffffffffL);
		words[15] = (int) (bits & 0xffffffffL);
		transform(state, words);

		byte out[] = new byte[20];
		intToBytes (out, 0, state[0]);
		intToBytes (out, 4, state[1]);
		intToBytes (out, 8, state[2]);
		intToBytes (out, 12, state[3]);
		intToBytes (out, 16, state[4]);

		clearState();
		return out;
	}

	@Override
	protected void clearState() {
		// Initial chaining values; count 0 makes the buffer start empty.
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		state[4] = 0xc3d2e1f0;
		count = 0;
	}

	@Override
	public Object clone() {
		// The new instance's reset state is overwritten with this one's state, schedule, count and
		// partial block, so the copy continues the same message independently.
		SHA1 md = new SHA1();
		System.arraycopy(state, 0, md.state, 0, state.length);
		System.arraycopy(words, 0, md.words, 0, words.length);
		md.count = count;
		System.arraycopy(buffer, 0, md.buffer, 0, buffer.length);
		return md;
	}
}
