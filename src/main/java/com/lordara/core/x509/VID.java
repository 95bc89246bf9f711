/*
 * Holds a VID's algorithm ID, name, value bytes and random bytes in private fields that start
 * null.
 */
package com.lordara.core.x509;

import com.lordara.asn1.useful.AlgorithmID;

public class VID {

	private AlgorithmID algorithmId = null;
	private String vidName = null;
	private byte [] vidValue = null;
	private byte [] vidRandom = null;

}
