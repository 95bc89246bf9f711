/*
 * Starts each instance with an empty token table, the only state it holds.
 */
package com.lordara.pkcs.pkcs11.jce;

import java.util.Hashtable;

public class JCETokenManager {
	private Hashtable tokens;
	
	public JCETokenManager() {
		tokens = new Hashtable();
	}
	
}
