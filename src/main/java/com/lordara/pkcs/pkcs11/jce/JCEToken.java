/*
 * Writes the token's key store to the file at path with password when finalize runs, closing the
 * stream afterwards.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.io.FileOutputStream;
import java.security.KeyStore;

public class JCEToken {
	public String path;
	public char password[];
	public KeyStore keyStore;

	@Override
	public void finalize() throws PKCS11Exception {
		try {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(path);
				keyStore.store(fos, password);
			} catch (Exception ex) {
				// Any open or store failure becomes a PKCS11Exception carrying the original's
				// toString text; a failing close is ignored, and the outer catch rethrows
				// undeclared.
				throw new PKCS11Exception(ex.toString());
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception ex2) {
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
