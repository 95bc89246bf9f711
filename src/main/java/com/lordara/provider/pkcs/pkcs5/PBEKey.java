/*
 * Password-based secret key over a private copy of the raw bytes, reported as algorithm "PBE" in
 * "RAW" format and serialized as a one-byte length followed by the bytes.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.SecretKey;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PBEKey implements SecretKey, Externalizable, javax.crypto.SecretKey {
	private byte[] keyBytes;

	public PBEKey() {
	}

	public PBEKey(byte[] keyBytes) {
		this.keyBytes = keyBytes.clone();
	}

	public String getAlgorithm() {
		return "PBE";
	}

	public byte[] getEncoded() {
		return keyBytes.clone();
	}

	public String getFormat() {
		return "RAW";
	}

	public void readExternal(ObjectInput stream) throws IOException {
		int length;
		// read returns one unsigned byte, 0 to 255, or -1 at end of stream, in which case the next
		// line throws NegativeArraySizeException.
		length = stream.read();
		keyBytes = new byte[length];
		stream.readFully(keyBytes, 0, length);
	}

	public void writeExternal(ObjectOutput stream) throws IOException {
		stream.write((byte) keyBytes.length);
		stream.write(keyBytes);
	}

}
