/*
 * Holds a SHA1 instance, its digest length and 64-byte inner and outer key pads.
 */
package com.lordara.license.crypto;

public class HmacSHA1 {
	
	private SHA1 sha1 = new SHA1();
	
	private int digestLength = sha1.digest().length;
	
	private int blockSize = 64;
	
	// Key Pad
	private byte[] innerPad = new byte[blockSize];
	private byte[] outerPad = new byte[blockSize];

}
