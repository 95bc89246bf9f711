/*
 * Exposes a MAC length from a package-visible field, which stays zero unless it is set.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

public class MacParameterSpec implements AlgorithmParameterSpec {
	
	int macLength;
	
	public int getMacLength() {
		return macLength;
	}
}
