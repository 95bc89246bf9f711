/*
 * Reads password-encrypted PKCS#8 private keys from a file or a byte array, and parses PEM-wrapped
 * RSA public keys. Both private-key paths build an EncryptedPrivateKeyInfo from the raw bytes and
 * decrypt it with a PBEKeySpec of the password. They log failures through INISAFECore and rethrow
 * them as INICoreException. The public-key path strips the PEM armor, Base64-decodes the body and
 * reads a DER sequence holding modulus and exponent.
 */
package com.lordara.core.crypto;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.rsa.RSAPublicKeyImpl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;


/**
 * Loading this class registers the Lordara provider, so provider lookups by name made through this
 * class resolve.
 */
public class INIHandlerKeyPair {

	static {
		// Registration happens before the mode check, so the switch below acts on a provider that
		// is already registered.
		LordaraProvider.register();
		
		// The pending flag lives in INISAFECore and is shared with the sibling crypto classes, so
		// only the first class to switch successfully does the work.
		if (INISAFECore.useUnverifiedMode && INISAFECore.unverifiedModePending) {
			
			try {
				LordaraProvider.switchToUnverifiedMode();
				// The flag is cleared only after the switch succeeds; if NoSuchMethodError is
				// caught it stays pending, and the next class loaded retries.
				INISAFECore.unverifiedModePending = false;
			} catch (NoSuchMethodError e) {
				System.out.println("");
				System.out.println("[Checklist]");
				System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
				System.out.println("Must use over version 1.4 of JDK/JRE.");
				System.out.println("");
			}

		}
	}
	

	/**
	 * load private key file.
	 * @param personalKeyPath	private key path including file name which you want to load.
	 * @param password			password to decrypt the private key.
	 * @return	private key
	 * @throws INICoreException
	 */
	public static PrivateKey loadPrivateKey(String personalKeyPath, String password) throws INICoreException, CloneNotSupportedException {
		
		DataInputStream dis = null;
		FileInputStream fis = null;

		char[] pass = null;
		PrivateKey personalKey = null;

		try {
			File keyFile = new File(personalKeyPath);

			if (!keyFile.exists()) {
				throw new FileNotFoundException(personalKeyPath);
			}

			// A null password throws NullPointerException here, outside every catch clause, so it
			// reaches the caller unwrapped rather than as INICoreException.
			pass = password.toCharArray();

			fis = new FileInputStream(personalKeyPath);
			dis = new DataInputStream(fis);

			// The buffer is sized from available(), and readFully then fills exactly that many
			// bytes, throwing EOFException (an IOException) if the stream ends sooner.
			int sizebuffer = dis.available();

			if (sizebuffer > Integer.MAX_VALUE || sizebuffer < Integer.MIN_VALUE)
				throw new INICoreException();

			byte[] dataKey = new byte[sizebuffer];
			dis.readFully(dataKey);

			// Decode Key Informations
			EncryptedPrivateKeyInfo encKeyInfo = new EncryptedPrivateKeyInfo(dataKey);

			// Parsing and decryption happen in that order: a malformed file fails with
			// ASN1Exception before the password is ever tried.
			personalKey = encKeyInfo.decryptPrivateKey(new PBEKeySpec(pass));

		} catch (FileNotFoundException fnfe) {
			// Each handler logs and rethrows INICoreException with a message starting with the
			// exception's type name; FileNotFoundException must precede IOException, its
			// superclass.
			INISAFECore.log(INISAFECore.LOG_ERROR, "개인키 파일을 찾을 수 없습니다. (개인키 파일 경로 : " + personalKeyPath + ")");
			throw new INICoreException("FileNotFoundException : " + fnfe.toString());
		} catch (IOException ioe) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "파일을 여는 중 에러가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, ioe);
			throw new INICoreException("IOException : " + ioe.toString());
		} catch (ASN1Exception ae) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 형식의 개인키 파일입니다.");
			LogUtil.logException(INISAFECore.logger, ae);
			throw new INICoreException("ASN1Exception : " + ae.toString());
		} catch (InvalidKeyException ie) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 형식의 개인키 파일입니다.");
			throw new INICoreException("InvalidKeyException : " + ie.toString());
		} catch (NoSuchAlgorithmException nsae) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 알고리즘 입니다.");
			LogUtil.logException(INISAFECore.logger, nsae);
			throw new INICoreException("NoSuchAlgorithmException : " + nsae.toString());
		} catch (InvalidKeySpecException ikse) {
			LogUtil.logException(INISAFECore.logger, ikse);
			throw new INICoreException("InvalidKeySpecException : " + ikse.toString());
		} catch (InvalidAlgorithmParameterException iape) {
			LogUtil.logException(INISAFECore.logger, iape);
			throw new INICoreException("InvalidAlgorithmParameterException : " + iape.toString());
		} catch (NoSuchProviderException nspe) {
			LogUtil.logException(INISAFECore.logger, nspe);
			throw new INICoreException("NoSuchProviderException : " + nspe.toString());
		} catch (InvalidParameterSpecException ipse) {
			LogUtil.logException(INISAFECore.logger, ipse);
			throw new INICoreException("InvalidParameterSpecException : " + ipse.toString());
		} finally {
			// Only the FileInputStream is closed, which releases the file; close errors are
			// swallowed so they cannot replace the key or the exception already thrown.
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
				}

		}

		return personalKey;
	}
	

	/**
	 * Any exception, including NullPointerException from a null password, is caught. An
	 * INICoreException from decryptPrivateKey is logged again here and wrapped in a second
	 * INICoreException.
	 */
	public static PrivateKey loadPrivateKeyFromBytes(byte[] dataKey, String password) throws INICoreException {

		PrivateKey personalKey = null;

		try {
			personalKey = decryptPrivateKey(dataKey, password.toCharArray());
		} catch (Exception e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "개인키 로딩 중 오류가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, e);
			throw new INICoreException(e);
		}

		return personalKey;
	}
	

	/**
	 * Same decode-then-decrypt steps as loadPrivateKey without file I/O; every exception is logged
	 * and wrapped with its cause kept.
	 */
	public static PrivateKey decryptPrivateKey(byte[] dataKey, char[] password) throws INICoreException {

		PrivateKey personalKey = null;

		try {
			// Decode Key Informations
			EncryptedPrivateKeyInfo encKeyInfo = new EncryptedPrivateKeyInfo(dataKey);

			// Decode Private Key
			personalKey = encKeyInfo.decryptPrivateKey(new PBEKeySpec(password));

		} catch (Exception e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "개인키 복호화 중 오류가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, e);
			throw new INICoreException(e);
		}

		return personalKey;
	}
	

	public static RSAPublicKey parsePublicKey(String pemString) {
		// Adding 8, the length of "KEY-----", moves past the header marker. For "-----BEGIN PUBLIC
		// KEY-----" the body starts right after its last dash.
		int beginIndex = pemString.indexOf("KEY-----") + 8;
		int endIndex = pemString.indexOf("-----END");
		String keyString = pemString.substring(beginIndex, endIndex);
		
		byte[] keyBytes;
		try {
			keyBytes = Base64Util.decode(keyString.getBytes());
		} catch (java.io.IOException e) {
			// The checked Base64 failure becomes an unchecked IllegalArgumentException, so this
			// method declares no exceptions.
			throw new IllegalArgumentException(e.getMessage());
		}
		
		DERDecoder pkeyDecoder = new DERDecoder(keyBytes);
		
		// The body must be a DER SEQUENCE of modulus then public exponent; the reads below depend
		// on that order.
		int token = pkeyDecoder.beginSequence();
		
		BigInteger modulus = pkeyDecoder.readBigInteger();
		BigInteger publicexponent = pkeyDecoder.readBigInteger();
		
		// token is the handle from beginSequence and closes that same sequence.
		pkeyDecoder.endConstructed(token);
		
		return new RSAPublicKeyImpl(modulus, publicexponent);
	}
}
