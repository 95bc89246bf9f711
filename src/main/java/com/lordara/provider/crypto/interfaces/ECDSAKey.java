/*
 * Lets ECDSA keys return their ECDSAParams through a single getParams method.
 */
package com.lordara.provider.crypto.interfaces;

public interface ECDSAKey {

	public ECDSAParams getParams();
}
