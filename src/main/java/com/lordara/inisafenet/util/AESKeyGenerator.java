/*
 * Key generator class with only a default constructor.
 */
package com.lordara.inisafenet.util;

public class AESKeyGenerator {

	public AESKeyGenerator() {
		super();
	}


}
