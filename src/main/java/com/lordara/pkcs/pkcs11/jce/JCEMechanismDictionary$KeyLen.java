/*
 * Holds the minimum and maximum key length parsed from a dictionary entry's <min,max> token.
 */
package com.lordara.pkcs.pkcs11.jce;

class JCEMechanismDictionary$KeyLen {

	public long minLength;
	public long maxLength;
	
	public JCEMechanismDictionary$KeyLen(long minLength, long maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}
	
	
}
