/*
 * A checked exception whose no-argument constructor always sets the fixed message "VIDException".
 */
package com.lordara.core.x509;

public class IDVerifierException extends Exception{
	public IDVerifierException(){
		super("VIDException");
	}
}
