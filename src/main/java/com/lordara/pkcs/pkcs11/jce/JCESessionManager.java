package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Constants;

import java.util.Hashtable;

public class JCESessionManager implements PKCS11Constants {

	private Hashtable sessions;
	private long nextSessionId;
	private long sessionCount;

	public JCESessionManager() {
		this.sessions = new Hashtable();
		// Session ids count up from 1.
		this.nextSessionId = 1;
		this.sessionCount = 0;
	}

	public synchronized void removeSession(long sessionId) {
		if (sessions.remove(new Long(sessionId)) != null) {
			// The count drops by one only if a session had this id.
			this.sessionCount--;
		}
	}
}
