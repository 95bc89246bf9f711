/*
 * Contract for turning a padded byte array into its unpadded bytes.
 */
package net.melvivio.droidx3.codec;

public interface Unpadder {
	byte[] unpad(byte[] data);
}
