/*
 * Holds a raw eight-byte DES key under both the lordara and javax.crypto secret-key interfaces. It
 * serializes explicitly as a length byte followed by the key bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DESKey implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey {
	static final long serialVersionUID = 1L ;
	private byte[] keyBytes ;

	public DESKey() {
	}

	public DESKey(byte[] b) {
		keyBytes = new byte[8] ;
		// Copies only the first eight bytes, so a longer array is truncated and a shorter one
		// throws.
		System.arraycopy(b, 0, keyBytes, 0, 8) ;
	}

	@Override
	public String getAlgorithm() { return "DES" ; }

	@Override
	public byte[] getEncoded() {
		// Returns a fresh copy, so callers cannot change the stored key through the result.
		byte[] r = new byte[8] ;
		System.arraycopy(keyBytes, 0, r, 0, 8) ;
		return r ;
	}

	@Override
	public String getFormat() { return "RAW" ; }

    @Override
    public void readExternal( ObjectInput in ) throws IOException {
		// Reads back the single length byte written by writeExternal, then exactly that many key
		// bytes.
		int length = in.read() ;
		keyBytes = new byte[length] ;
		in.readFully(keyBytes, 0, length) ;
    }

    @Override
    public void writeExternal( ObjectOutput out ) throws IOException {
		out.write((byte)keyBytes.length) ;
		out.write(keyBytes) ;
    }


}
