/*
 * AES string cipher whose ciphertext travels as lowercase hex. Encryption pads or cuts the key to
 * 16 characters, runs AES/ECB/PKCS5Padding from the "BC" provider over the UTF-8 bytes and
 * hex-encodes the result; decryption reverses these steps. toHexString and fromHexString convert
 * between bytes and text.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * HEX/AES-128
 */
public class HexAesCipher {
	
	/**
	 * 将字节转换成16进制
	 * 
	 * @param buf 字节
	 * @return 16进制字符串
	 */
	public static String toHexString(byte[] buf){
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		int i;
		for (i = 0; i < buf.length; i++) {
			// Bytes below 0x10 get a leading zero, so each byte becomes exactly two digits: 0x0a
			// gives "0a" and 0xff gives "ff".
			if (((int) buf[i] & 0xff) < 0x10) {
				strbuf.append("0");
			}
			strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
			
		}
		return strbuf.toString();
	}

	  /**
	   * Works per char, not per byte: "abc" becomes "abc" plus 13 spaces, and characters past 16
	   * are dropped. Non-ASCII characters take several UTF-8 bytes, so the key bytes can end up
	   * longer than 16.
	   */
	  public static String padTo16(String password) {
		    StringBuffer pwd = new StringBuffer();
		    for (int i = 0; i < 16; i++) {
		      if (password.length() > i) {
		        pwd.append(password.substring(i, i+1));
		      } else {
		        pwd.append(" ");
		      }
		    }
		    return pwd.toString();
		  }
	
	/**
	 * 将16进制字符串转换成字节
	 * 
	 * @param hex 16进制字符串
	 * @return 字节
	 */
	public static byte[] fromHexString(String hex) {
		// Null or empty input gives null rather than an empty array; an odd length drops the last
		// digit, and a non-hex pair throws NumberFormatException.
		if (hex == null || hex.length()== 0)
			return null;
		byte[] buf = new byte[hex.length() / 2];
		int j = 0;
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte) Integer.parseInt(hex.substring(j, j + 2), 16);
			j = j + 2;
		}
		return buf;
	}

	/**
	 * 进行AES加密，输出为16进制字符串形式, 密钥会补齐或截取为16字节
	 * 
	 * @param cleartext 原始字符串
	 * @param key 密钥
	 * @return 密文(16进制形式)
	 */
	public static String aesEncryptHex(String cleartext, String key) throws UnsupportedEncodingException,InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		  
		String aesKey = padTo16(key);
		// 设定密钥
		SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("utf-8"), "AES");
		// 选择加密方法
		Cipher cipher = null;
		// Asks for the "BC" provider by name, so NoSuchProviderException is thrown where it is not
		// installed.
		cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("utf-8"));
		// 返回加密内容
		return toHexString(encrypted);
	}

	
	/**
	 * 进行AES解密，输入为16进制字符串形式, 密钥会补齐或截取为16字节
	 * 
	 * @param encryptedString 密文(16进制形式)
	 * @param key 密钥
	 * @return 原始字符串
	 */
	public static String aesDecryptHex(String encryptedString,String key)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		  
		String aesKey = padTo16(key);
		SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("utf-8"), "AES");
		Cipher cipher = null;
		cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// Empty input makes fromHexString return null, which doFinal rejects; the plaintext is
		// rebuilt with the platform default charset.
		byte[] D = cipher.doFinal(fromHexString(encryptedString));
		return new String(D);
	}

	
}
