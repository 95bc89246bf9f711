/*
 * Stores the iteration count passed to its constructor.
 */
package com.lordara.license.crypto;

public class PKCS5 {
	private int iterations;
	
	public PKCS5(int iterations) {
		this.iterations = iterations; 
	}
}
