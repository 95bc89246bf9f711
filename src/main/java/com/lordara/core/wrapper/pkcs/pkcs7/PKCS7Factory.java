/*
 * Builds one shared factory in a static field when the class loads, and each factory creates its
 * own PKCS7Manager.
 */
package com.lordara.core.wrapper.pkcs.pkcs7;

public class PKCS7Factory {

	static PKCS7Factory instance = new PKCS7Factory();
	
	private PKCS7Manager manager = new PKCS7Manager();
	
	protected PKCS7Factory() {
		super();
	}

}
