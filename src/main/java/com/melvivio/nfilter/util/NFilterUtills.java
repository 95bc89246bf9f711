/*
 * Wraps NSafer calls behind one shared instance. Before encrypt or decrypt, each string key is
 * turned into its MD5 digest. Results can be Base64 encoded or decoded. Every NSafer is built from
 * a static context, so setContext must run first. Also converts dp to pixels.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.melvivio.NSafer;

import java.security.MessageDigest;

public class NFilterUtills {

	private static NFilterUtills instance = null;

	public static synchronized NFilterUtills getInstance() {
		if (instance == null) instance = new NFilterUtills();
		return instance;
	}

	/**
	 * Static and shared by all callers; null until setContext runs, and passed to each new NSafer.
	 */
	private static Context context = null;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public String encodeBytes(byte[] buffer) {
		return new NSafer(context).base64Encode(buffer);
	}

	public byte[] encrypt(String key, byte[] buffer) {
		return new NSafer(context).encrypt(md5(key.getBytes()), buffer);
		
	}

	/**
	 * Returns the 16-byte MD5 digest, or null if the MD5 algorithm cannot be obtained.
	 */
	public byte[] md5(byte[] buffer) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			buffer = messageDigest.digest(buffer);
		} catch (Exception e) {
			buffer = null;
		}
		return buffer;
	}

	public byte[] encryptDefault(String buffer) {
		return decryptString("1234567890", buffer);
	}

	public byte[] decrypt(String key, byte[] buffer) {
		return new NSafer(context).decrypt(md5(key.getBytes()), buffer);
	}

	public String encryptToString(String key, byte[] buffer) {
		return encodeBytes(encrypt(key, buffer));
	}

	/**
	 * Base64-decodes the text, then decrypts each byte alone as a one-byte block with the key's
	 * MD5 and keeps the first output byte; the result is as long as the decoded input.
	 */
	public byte[] decryptString(String key, String buffer) {
		NSafer nSafer = new NSafer(context);
		byte[] buf = nSafer.base64Decode(buffer);
		byte[] tempBuf = new byte[buf.length];

		for (int i = 0; i < buf.length; i++) {
			byte[] b = {
				buf[i]
			};
			tempBuf[i] = nSafer.decrypt(md5(key.getBytes()), b)[0];
			b[0] = 0x00;
		}
		return tempBuf;
	}

	

	public float dpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp at 320 dpi gives 10 * 2 = 20
		// px.
		float px = dp * (metrics.densityDpi / 160f);

		return px;
	}
}
