package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RC4Key implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey
{
	private byte[] keyBytes;

	public RC4Key() {	// for Externalizable
	}
	public RC4Key(final byte[] key) {
		// The key is stored and returned as copies, so callers cannot change the held key.
		keyBytes = key.clone();
	}

    @Override
    public String getAlgorithm() {
        return "RC4";
    }
    @Override
    public byte[] getEncoded() {
    	return keyBytes.clone();
    }

    @Override
    public String getFormat() {
		return "RAW";
    }

    @Override
    public void readExternal(ObjectInput input)
    throws IOException {
    	// The length is a single byte, matching writeExternal, which writes only the low 8 bits of
    	// the length; a zero byte stands for a 256-byte key, the longest RC4 key.
    	int length = input.read();
    	if (length == 0) {
    		length = 256;
    	}
    	keyBytes = new byte[length];

    	input.readFully(keyBytes, 0, length);
    }

    @Override
    public void writeExternal(ObjectOutput output)
    throws IOException {
    	output.write((byte) keyBytes.length);
    	output.write(keyBytes);
    }
}
