/*
 * Represents a Triple DES key as three DESKey parts. It is built either from one 24-byte array
 * split into consecutive eight-byte pieces or from three separate arrays. getEncoded joins the
 * parts back into 24 bytes in order. Serialization writes and reads the three DESKey objects in
 * that same order.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DESedeKey implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey {
 	private DESKey key1 ;
 	private DESKey key2 ;
 	private DESKey key3 ;

	public DESedeKey() { }
	
	public DESedeKey(byte[] key) {
		byte[] temp = new byte[8] ;
		// One temp array is reused for all three parts, which works because the DESKey constructor
		// copies its eight bytes.
		System.arraycopy(key, 0, temp, 0, 8) ;
		key1 = new DESKey(temp) ;
		System.arraycopy(key, 8, temp, 0, 8) ;
		key2 = new DESKey(temp) ;
		// Bytes 16 to 23 form the third part, so the input must hold at least 24 bytes.
		System.arraycopy(key, 16, temp, 0, 8) ;
		key3 = new DESKey(temp) ;

	}
	public DESedeKey(byte[] key1, byte[] key2, byte[] key3) {
		this.key1 = new DESKey(key1) ;
		this.key2 = new DESKey(key2) ;
		this.key3 = new DESKey(key3) ;
	}
	
	public DESKey getKey1() { return key1 ; }
	public DESKey getKey2() { return key2 ; }
	public DESKey getKey3() { return key3 ; }

	@Override
	public String getAlgorithm() { return "DESede" ; }

	@Override
	public byte[] getEncoded() {
		byte[] temp = new byte[24] ;
		System.arraycopy(key1.getEncoded(), 0, temp, 0, 8) ;
		System.arraycopy(key2.getEncoded(), 0, temp, 8, 8) ;
		System.arraycopy(key3.getEncoded(), 0, temp, 16, 8) ;
		return temp ;
	}

	@Override
	public String getFormat() { return "RAW" ; }

	@Override
	public void readExternal( ObjectInput in ) throws IOException {
		try{
			key1 = (DESKey)in.readObject() ;
			key2 = (DESKey)in.readObject() ;
			key3 = (DESKey)in.readObject() ;
		} catch (Exception e) {
			// Any failure, including a failed cast or a missing class, becomes an IOException
			// carrying the original exception's text.
			throw new IOException(":" + e.toString());
		}
	}

	@Override
	public void writeExternal( ObjectOutput out ) throws IOException {
		// readExternal expects this same order: key1, key2, key3.
		out.writeObject(key1) ;
		out.writeObject(key2) ;
		out.writeObject(key3) ;
	}
}
