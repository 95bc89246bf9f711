/*
 * Subclasses the cryptox IvParameterSpec and passes the given IV bytes straight to its
 * constructor.
 */
package com.lordara.core.wrapper.crypto;

public class IvParameterSpec extends com.lordara.cryptox.spec.IvParameterSpec {

	public IvParameterSpec(byte[] IV) {
		super(IV);
	}

}
