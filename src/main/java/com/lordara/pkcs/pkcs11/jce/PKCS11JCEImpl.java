/*
 * Implements PKCS11 by passing session closes to the session manager's removeSession; finalize
 * only defers to the superclass.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11;

public class PKCS11JCEImpl implements PKCS11 {
	private JCESessionManager sessionManager;

	@Override
	public void C_CloseSession(long sessionId) {
		sessionManager.removeSession(sessionId);
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
