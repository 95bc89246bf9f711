package com.lordara.pkcs.pkcs11;

/**
 * High Level PKCS #11 "Session" management class.
 * <p>A <i>Session</i> object is closed when it is garbage-collected.
 */
public class Session  implements PKCS11Constants
{
	/**	Underlying PKCS #11 interface.
	 */
	protected PKCS11 pkcs11;

	protected Token token;
	protected long sessionHandle;
	protected boolean closed;

	/**
	 * A second call skips the library call. If C_CloseSession throws, closed stays false.
	 */
	public synchronized void close()
	{
		if (!closed) {
			pkcs11.C_CloseSession(sessionHandle);
			pkcs11 = null;
			closed = true;
		}
	}

	public boolean equals( Object o )
	{
		boolean equal = false;
		if ( o instanceof Session ) {
			Session s = (Session)o;
			if ( closed || ( sessionHandle != s.sessionHandle ) ) {
				equal = false;
			} else {
				if ( token.equals( s.token ) ) {
					equal = pkcs11.equals( s.pkcs11 );
				} else {
					equal = false;
				}
			}
		}
		return equal;
	}

	/**
	 * Releases the handle of a session the caller never closed.
	 */
	protected void finalize()
	{
		close();
	}

}
