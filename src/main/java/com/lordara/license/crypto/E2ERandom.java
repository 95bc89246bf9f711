/*
 * Holds a fixed long seed in a private field; there are no methods.
 */
package com.lordara.license.crypto;

public class E2ERandom {
	
	private long seed = 4054409299l;
}
