/*
 * Produces pseudorandom bytes from a 20-byte state. Each block adds any pending additional input
 * to the state, runs one SHA1 compression over that sum padded to 64 bytes, and emits the 20-byte
 * result. It then adds the result plus one back into the state. generateBytes hands these bytes
 * out in order, and seeds from SecureRandom on first use unless reseed or setSeed ran first.
 */
package com.lordara.provider.crypto.random;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SecureRandomSpi;
import com.lordara.cryptox.Zeroizable;
import com.lordara.provider.crypto.md.SHA1;

import java.security.SecureRandom;
import java.util.Arrays;

public class FIPS186_2Appendix3 extends SecureRandomSpi implements Zeroizable {

	byte[] state = new byte[20];
	byte[] additional = new byte[20];
	byte[] output = new byte[20];
	
	XSeeder seeder;
	/**
	 * Count of unread bytes in output; they are always its last available bytes.
	 */
	int available = 0;
	byte[] lastOutput = null;
	
	// Set once a seed has been applied
	boolean seeded = false;
	
	
	public FIPS186_2Appendix3(XSeeder seeder) {
		this.seeder = seeder;
	}
	
	public FIPS186_2Appendix3() {
		this(null);
	}
	
	
	private void generateBlock() {

		byte[] temp = new byte[64];
		int[] H = {1732584193, -271733879, -1732584194, 271733878, -1009589776};

		// The seeder is consulted only once seeded is true, so the block made inside the first
		// reseed ignores it; a seed shorter than 20 bytes makes the copy throw.
		if (seeder != null && seeded)
			applyAdditionalInput(seeder.getSeed());

		// XVAL = (XKEY + XSEED_j) mod 2^160
		int carry = 0;
		for (int i = 19; i >= 0; i--) {
			int t = carry + (state[i] & 0xFF) + (additional[i] & 0xFF);
			temp[i] = (byte) (t & 0xFF);
			// t is at most 511, so carry is 0 or 1; the carry out of byte 0 is dropped, which
			// gives the 2^160 wrap. Clearing additional limits its effect to one block.
			carry = (t >> 8);
			additional[i] = 0;
		}
		for (int i = 20; i < 64; i++) temp[i] = 0;

		// XKEY = (1 + XKEY + G(t, XVAL)) mod 2^160
		int[] words = bytesToInts(temp);
		new SHA1().transform(H, words);
		output = intsToBytes(H);
		carry = 1;
		for (int i = 19; i >= 0; i--) {
			int t = carry + (state[i] & 0xFF) + (output[i] & 0xFF);
			state[i] = (byte) (t & 0xFF);
			carry = (t >> 8);
		}
		
		// Continuous Random Number Generation Test
		if (lastOutput == null)
			lastOutput = new byte[20];
		else if (Arrays.equals(lastOutput, output)){
			throw new KSXRuntimeException(
				"Continuous Random Number Generation Check failed");
		}
		System.arraycopy(output, 0, lastOutput, 0, 20);
		available = 20;
	}
	
	
	private static byte[] intsToBytes(int[] v) {
		
		byte[] data = new byte[v.length * 4];
		for (int i=0; i<v.length; i++) {
			int t = v[i];
			for (int j=0; j<4; j++) {
				data[i*4+j] = (byte)(t >>> (24 - j * 8));
			}
		}
		return data;
	}
	
	
	private void seedFromRandom() {
		
		byte[] temp = new byte[64];
		new SecureRandom().nextBytes(temp);
		
		hashSeed(temp);
	}
	
	
	private void applyAdditionalInput(byte[] seed) {
		
		System.arraycopy(seed, 0, additional, 0, 20);
	}
	
	
	private static int [] bytesToInts(byte[] data) {
		
		int[] value = new int[data.length / 4];
		for (int i=0; i<value.length; i++) {
			value[i] =
				(data[i * 4    ] & 0xFF) << 24 |
				(data[i * 4 + 1] & 0xFF) << 16 |
				(data[i * 4 + 2] & 0xFF) << 8  |
				(data[i * 4 + 3] & 0xFF);
		}
		
		return value;
	}
	
	
	private void hashSeed(byte[] temp) {
	
		SHA1 sha1 = new SHA1();
		state = sha1.digest(temp);
		reseed(state);
	}
	
	
	@Override
	protected void nextBytes2(byte[] bytes) {
	
		generateBytes(bytes);
	}
	
	
	@Override
	protected byte[] generateSeed(int numBytes) {
		
		byte[] temp = new byte[numBytes];
		generateBytes(temp);
		return temp;
	}
	
	@Override
	protected void setSeed(byte[] seed) {
		
		reseed(seed);
	}
	
	
	public void reseed(byte[] seed) {
		
		System.arraycopy(seed, 0, state, 0, 20);
		lastOutput = null;
		// The block made here is discarded by resetting available, so returned bytes start with
		// the next block.
		generateBlock();
		available = 0;
		seeded = true;
	}


	public void generateBytes(byte[] buffer)
	{
		if (!seeded)
			seedFromRandom();

		int n = buffer.length;
		int i = 0;
		
		while (n > 0) {
			if (available == 0)
				generateBlock();
			int k = available;
			if (k > n) k = n;
			// Unread bytes start at 20 - available: a 30-byte request takes 20 bytes from one
			// block and 10 from the next, leaving 10 for the following call.
			System.arraycopy(output, 20 - available, buffer, i, k);
			i += k;
			n -= k;
			available -= k;
		}
	}
}
