/*
 * Holds RC5 raw key bytes, copying the array on construction and again on each getEncoded call. It
 * serializes as a single length byte followed by the key bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RC5Key implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey
{
	private byte[] keyBytes;

	/**
	 * Leaves keyBytes null until readExternal fills it.
	 */
	public RC5Key() {	// for Externalizable
	}
	public RC5Key(final byte[] key) {
		keyBytes = new byte[key.length];
		System.arraycopy(key, 0, keyBytes, 0, key.length);
	}

    @Override
    public String getAlgorithm() {
	return "RC5";
    }
    @Override
    public byte[] getEncoded() {
    	byte[] got = new byte[keyBytes.length];
	System.arraycopy(keyBytes, 0, got, 0, keyBytes.length);
	return got;
    }

    @Override
    public String getFormat() {
	return "RAW";
    }

    @Override
    public void readExternal(ObjectInput input)
    throws IOException {
    	// The length prefix is one unsigned byte, read as 0 to 255.
    	int length = input.read();
    	keyBytes = new byte[length];
    	
    	input.readFully(keyBytes, 0, length);
    }

    @Override
    public void writeExternal(ObjectOutput output)
    throws IOException {
    	// Writes only the low 8 bits of the length, which readExternal reads back as its single
    	// length byte.
    	output.write( (byte) keyBytes.length);
    	output.write( keyBytes );
    }

}
