package com.lordara.provider.crypto.cipher.jni;

/**
 * The "NSEED" entry. Its native library (inijce) can't be had, so it runs the Java SEED classes.
 */
public class NSeedofbiso extends com.lordara.provider.crypto.cipher.Seedofbiso {
	public NSeedofbiso() throws Exception {
		super();
	}
}
