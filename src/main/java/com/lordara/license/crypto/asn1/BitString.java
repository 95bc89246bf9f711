/*
 * Represents an ASN.1 BIT STRING as a byte array plus a count of unused padding bits in its final
 * byte.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitString extends ASN1 {
	private byte[] bits;
	private int unusedBits;

	public BitString() {
		this.type = ASN1Type.bitStringType;
		bits = null;
	}

	public BitString(byte[] bits) {
		this();
		this.bits = bits;
		unusedBits = 0;
	}

	public void readContent(InputStream stream, int length) 
		throws IOException {

		if(length<1)
			throw new IOException(
				"BitString의 길이가 유효하지 않습니다. 현재 길이 = " + length);

		// The first content byte is the unused-bit count, so a content length of 5 gives that
		// count plus 4 data bytes.
		unusedBits = stream.read();
		bits = readContentBytes(stream, length-1);
	}

	private static byte[] readContentBytes(InputStream in, int length)
		throws IOException {
		// Reading in chunks of at most 8192 bytes avoids allocating the whole declared length at
		// once, and a stream ending early raises EOFException.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while(remaining>0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if(n<0)
				throw new EOFException();
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	protected void writeContent(OutputStream out) throws IOException {
		out.write(bits);
		out.write(unusedBits);
	}


	public Object getValue() {
		return bits;
	}

	public String toString() {
		return super.toString()
		+ bits.length + " 바이트(" + unusedBits
		+ " 비트 패딩 포함)";
	}
}
