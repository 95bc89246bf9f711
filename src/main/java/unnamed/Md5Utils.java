/*
 * Holds one MD5 MessageDigest created at class load and hands out clones, so callers can hash
 * without sharing its state; digests are formatted as uppercase hex. The process exits if MD5 is
 * unavailable or the digest cannot be cloned.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

public class Md5Utils {
	public final static char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz./".toCharArray();
	public static Random random = new SecureRandom();
	
	private static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.err.println("Fatal error: MD5 digest not supported!");
			System.exit(1);
		}
	}

	public static MessageDigest getDigestCopy() {
		MessageDigest retValue = null;
		try {
			retValue = (MessageDigest) digest.clone();
		} catch (CloneNotSupportedException e) {
			System.err.println("Fatal error: Unable to clone MD5 digest");
			System.exit(1);
		}
		return retValue;
	}
	
	private final static char toHexChar(int i) {
		if ((i >= 10) && (i <= 15))
			return (char) ('A' + (i - 10));
		else if ((i >= 0) && (i <= 9)) {
			return (char) ('0' + i);
		} else
			return '0';
	}

	public static String toHexString(byte mdByte[]) {
		StringBuffer retString = new StringBuffer();
		for (int i = 0; i < mdByte.length; i++) {
			// High nibble first; the unsigned shift plus the mask keeps negative bytes in 0–15, so
			// (byte) 0xAB gives "AB".
			retString.append(toHexChar((mdByte[i] >>> 4) & 0x0F)).append(toHexChar(mdByte[i] & 0x0F));
		}
		return retString.toString();
	}
}
