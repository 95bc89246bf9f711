/*
 * Sets up an empty object table and an id counter starting at 1; only the constructor touches them
 * here.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Constants;

import java.util.Hashtable;

public class JCEObjectManager implements PKCS11Constants {
		
	private Hashtable objects;
	private long nextObjectId;
	
	public JCEObjectManager() {
		this.objects = new Hashtable();
		this.nextObjectId = 1;
	}
}
