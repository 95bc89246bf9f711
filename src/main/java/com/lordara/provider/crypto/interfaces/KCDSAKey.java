/*
 * Lets KCDSA keys return their KCDSAParams through a single getParams method.
 */
package com.lordara.provider.crypto.interfaces;

public interface KCDSAKey {
	
	public KCDSAParams getParams();
}
