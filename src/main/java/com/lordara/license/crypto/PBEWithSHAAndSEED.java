/*
 * Subclass of SEED that adds no members.
 */
package com.lordara.license.crypto;

public class PBEWithSHAAndSEED extends SEED {
	
	
}
