/*
 * Stores written bytes in reverse. Each array written is reversed before it is appended, and
 * toByteArray reverses the whole buffer, so the chunk written last comes out first with its own
 * byte order kept. Writing AB then C stores B A C and returns C A B. A single byte needs no
 * reversing.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;

/**
 * 바이트를 역순으로 쌓아 두었다가 toByteArray()에서 다시 뒤집어 돌려준다.
 */
public class DEREncodeOutputStream extends ByteArrayOutputStream {
	public DEREncodeOutputStream(int size) {
		super(size);

	}

	private void copyBytes(byte[] source, int sourcePosition, byte[] destion, int destinationPosition,
			int length) {
		for (int i = 0; i < length; i++)
			destion[(destinationPosition + i)] = source[(sourcePosition + i)];
	}

	private byte[] reverse(byte[] dataToReverse) {
		int dataToReverseLength1 = dataToReverse.length - 1;
		int i = 0; for (int j = dataToReverseLength1; i < j; j--) {
			byte original_i = dataToReverse[i];
			dataToReverse[i] = dataToReverse[j];
			dataToReverse[j] = original_i;
			
			i++;
		}
		return dataToReverse;
	}

	@Override
	public synchronized byte[] toByteArray() {
		return reverse(super.toByteArray());
	}

	@Override
	public void write(int bt) {
		super.write(bt);
	}

	@Override
	public void write(byte[] output) {
		// Cloning keeps the caller's array from being reversed in place.
		byte[] clonedOutput = (byte[])(byte[])output.clone();
		super.write(reverse(clonedOutput), 0, clonedOutput.length);
	}

	@Override
	public void write(byte[] output, int offset, int length) {
		byte[] content = new byte[length];
		copyBytes(output, offset, content, 0, length);
		super.write(reverse(content), 0, length);
	}
}
